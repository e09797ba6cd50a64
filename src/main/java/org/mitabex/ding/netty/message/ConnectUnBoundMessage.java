/*
 * Carries cid from REMOTE_DEVICE_FINGERPRINT and uid from Device.fingerprint, both read at
 * construction and tagged ConnectUnBoundMessage_. It holds the same ids as ConnectBoundMessage,
 * without the name and email.
 */
package org.mitabex.ding.netty.message;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

public class ConnectUnBoundMessage extends BaseMessage {

    private final String cid;
    private final String uid;

    public ConnectUnBoundMessage() {
        this.cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;
        this.uid = Device.fingerprint;
        this.messageType = getMessageType();
    }

    public static ConnectUnBoundMessage Instance() {
        return new ConnectUnBoundMessage();
    }

    @Override
    public int getMessageType() {
        return MessageType.ConnectUnBoundMessage_;
    }

    public String getUid() {
        return uid;
    }
}
