/*
 * Identity message tagged ConnectStartMessage_, with cid, fingerprint, name and email read at
 * construction and a fixed type of "fast_a1". ConnectionListener sends one after a successful
 * connect, and MyChannelDuplexHandler sends one on reader idle.
 */
package org.mitabex.ding.netty.message;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

public class ConnectStartMessage extends BaseMessage {

    private final String cid;
    private final String uid;
    private final String type;
    private final String uname;
    private final String email;

    public ConnectStartMessage() {
        this.cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;
        this.uid = Device.fingerprint;
        this.type = "fast_a1";
        this.uname = DingGlobalConfig.U_NAME;
        this.email = DingGlobalConfig.U_MAIL;
        this.messageType = getMessageType();
    }

    public static ConnectStartMessage Instance() {
        return new ConnectStartMessage();
    }

    @Override
    public int getMessageType() {
        return MessageType.ConnectStartMessage_;
    }

    public String getUid() {
        return uid;
    }
}
