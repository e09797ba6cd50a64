/*
 * Serializable record of a version entry, with id, version number, description, type, path and
 * creation time, and no accessors.
 */
package org.mitabex.ding.netty.domain;

import java.io.Serializable;
import java.util.Date;

public class JsAssistVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    //序号
    private Long id ;
    //版本
    private Integer version ;
    //描述
    private String description ;
    //类型
    private String type ;
    //路径
    private String path ;
    //时间
    private Date createTime ;
}
