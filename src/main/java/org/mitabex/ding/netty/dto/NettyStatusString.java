/*
 * Fixed Chinese status texts shown for server replies, remote actions, offline devices and run
 * state.
 */
package org.mitabex.ding.netty.dto;

public class NettyStatusString {

    public final static String CONNECT_U_PS_ERROR_RESPOND = "服务器:密码不正确";
    public final static String REMOTE_DING_START_HANDLER = "远端:开始运行";
    public final static String DEVICE_OFF_LINE = "设备不在线";
    public final static String CONNECT_SERVER_FAIL = "服务器连接失败";

    /**
     * Same text as DING_STOP, but prefixed with a server label to mark where it came from.
     */
    public final static String DING_STOP_ONLINE = "服务器:终止运行";
    public final static String DING_STOP = "终止运行";
    public final static String DING_START = "开始运行";

}
