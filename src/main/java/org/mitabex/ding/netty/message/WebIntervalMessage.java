/*
 * Carries cid and the user's email, both read from DingGlobalConfig at construction, tagged
 * WebIntervalMessage_.
 */
package org.mitabex.ding.netty.message;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

public class WebIntervalMessage extends BaseMessage {

    private String cid;
    private final String email;
    /**
     * Nothing in this class assigns this field, so getUiRunTimesAuto returns null unless it is
     * written from outside.
     */
    private Boolean uiRunTimesAuto;

    public WebIntervalMessage() {
        this.cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;
        this.email = DingGlobalConfig.U_MAIL;
        this.messageType = getMessageType();
    }

    public static WebIntervalMessage Instance() {
        return new WebIntervalMessage();
    }

    @Override
    public int getMessageType() {
        return MessageType.WebIntervalMessage_;
    }

    public String getCid() {
        return cid;
    }

    public Boolean getUiRunTimesAuto() {
        return uiRunTimesAuto;
    }

    public String getEmail() {
        return email;
    }
}
