/*
 * Identity message tagged ConnectBoundMessage_. Its constructor copies cid, the device
 * fingerprint, U_NAME and U_MAIL from global state, so later changes to DingGlobalConfig do not
 * affect an existing instance. Build a fresh one after the user's name or email changes.
 */
package org.mitabex.ding.netty.message;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

public class ConnectBoundMessage extends BaseMessage {

    private final String cid;
    private final String uid;
    private final String uname;
    private final String email;

    public ConnectBoundMessage() {
        this.cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;
        this.uid = Device.fingerprint;
        this.uname = DingGlobalConfig.U_NAME;
        this.email = DingGlobalConfig.U_MAIL;
        this.messageType = getMessageType();
    }

    public static ConnectBoundMessage Instance() {
        return new ConnectBoundMessage();
    }

    @Override
    public int getMessageType() {
        return MessageType.ConnectBoundMessage_;
    }

    public String getUid() {
        return uid;
    }
}
