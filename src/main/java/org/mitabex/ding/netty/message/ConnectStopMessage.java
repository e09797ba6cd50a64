/*
 * Carries only the device fingerprint as uid, tagged ConnectStopMessage_. Unlike the other connect
 * messages it has no cid, name or email.
 */
package org.mitabex.ding.netty.message;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

public class ConnectStopMessage extends BaseMessage {

    private final String uid;

    public ConnectStopMessage() {
        this.uid = Device.fingerprint;
        this.messageType = getMessageType();
    }

    public static ConnectStopMessage Instance() {
        return new ConnectStopMessage();
    }

    @Override
    public int getMessageType() {
        return MessageType.ConnectStopMessage_;
    }

    public String getUid() {
        return uid;
    }
}
