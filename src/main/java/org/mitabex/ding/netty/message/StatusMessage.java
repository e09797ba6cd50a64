/*
 * Builds the status report from current values, reading both fingerprints once in the constructor.
 */
package org.mitabex.ding.netty.message;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

/**
 * 汇报状态: carries both fingerprints like ConnectUnBoundMessage; the server answers with the remote
 * status of cid.
 */
public class StatusMessage extends BaseMessage {

    private final String cid;
    private final String uid;

    public StatusMessage() {
        // cid is null until the remote fingerprint has been configured.
        this.cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;
        this.uid = Device.fingerprint;
        // Stores the type in the inherited field as well; MessageCodec writes the frame type from
        // getMessageType either way.
        this.messageType = getMessageType();
    }

    public static StatusMessage Instance() {
        return new StatusMessage();
    }

    @Override
    public int getMessageType() {
        return MessageType.StatusMessage_;
    }

    public String getCid() {
        return cid;
    }

    public String getUid() {
        return uid;
    }
}
