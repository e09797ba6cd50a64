/*
 * Abstract base for netty messages. It holds a sequence id and a type code, and each subclass
 * reports its own type through getMessageType.
 */
package org.mitabex.ding.netty.message.base;

public abstract class BaseMessage {

    public int sequenceId;

    public int messageType;  // 消息类型

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    Class<?> getImplClass() {
        return getClass();
    }

    /**
     * Subclasses return a constant from MessageType. The messageType field is separate and holds
     * that value only if a constructor or setMessageType copies it in.
     */
    public abstract int getMessageType(); // 获取消息类型


    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public BaseMessage(){

    }

    public BaseMessage(int sequenceId, int messageType){
        this.sequenceId = sequenceId;
        this.messageType = messageType;
    }


}
