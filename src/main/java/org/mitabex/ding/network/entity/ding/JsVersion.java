package org.mitabex.ding.network.entity.ding;

/**
 * A version of a script. fileLength is the size of its file in bytes; errorMsg is set when the
 * back end could not answer.
 */
public class JsVersion {

    private Integer version;
    private String type;
    private Long fileLength;
    private String errorMsg;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public Long getFileLength() {
        return fileLength;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
