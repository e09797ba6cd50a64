/*
 * Update-check message. Besides the cid, it carries a fixed version code of 4, the applicationId
 * and the version name "1.0.4". The four version*New fields only have getters, and nothing in this
 * class assigns them, so they read false, 0 and null unless written from outside.
 */
package org.mitabex.ding.netty.message;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

/**
 * app版本更新检查消息
 */
public class AppUpdateCheckMessage extends BaseMessage {

    private final String cid;
    private final int versionCode = 4;
    private final String applicationId = "org.mitabex.ding";
    private final String versionName = "1.0.4";

    private boolean versionShowNew;
    private int versionCodeNew;
    private String versionDescNew;
    private String versionColorNew;

    public AppUpdateCheckMessage() {
        this.cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;
        this.messageType = getMessageType();
    }

    /**
     * Takes the sequence id and type from the caller instead of calling getMessageType as the
     * no-arg constructor does.
     */
    public AppUpdateCheckMessage(int sequenceId, int messageType) {
        super(sequenceId, messageType);
        this.cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;
    }

    public static AppUpdateCheckMessage Instance() {
        return new AppUpdateCheckMessage();
    }

    @Override
    public int getMessageType() {
        return MessageType.AppUpdateCheckMessage_;
    }

    public String getVersionDescNew() {
        return versionDescNew;
    }

    public String getVersionColorNew() {
        return versionColorNew;
    }

    /**
     * Returns the literal 4 rather than reading the field; both hold the same value, so change
     * them together.
     */
    public int getVersionCode() {
        return 4;
    }

    public boolean getVersionShowNew() {
        return versionShowNew;
    }

    public int getVersionCodeNew() {
        return versionCodeNew;
    }
}
