/*
 * Heartbeat message. Its constructor stores the PingMessage_ code (9001) into the inherited
 * messageType field, so the type travels with the object.
 */
package org.mitabex.ding.netty.message.business;

import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

// 专用于服务端
public class PingMessage extends BaseMessage {

    public PingMessage(){
        super();
        this.messageType = getMessageType();
    }

    @Override
    public int getMessageType() {
        return MessageType.PingMessage_;
    }
}
