/*
 * Log message carrying the device fingerprint, a type, a level and the data text. Type and level
 * default to 1 and 2 when the caller does not pass them.
 */
package org.mitabex.ding.netty.message;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

public class LogMessage extends BaseMessage {
    private final String uid;
    private int type;
    private int level;
    private String data;

    public LogMessage() {
        this.uid = Device.fingerprint;
        type = 1;
        level = 2;
        this.messageType = getMessageType();
    }

    private LogMessage(int type, int level, String data) {
        this.uid = Device.fingerprint;
        this.type = type;
        this.level = level;
        this.data = data;
    }

    /**
     * Same defaults as the public constructor, type 1 and level 2, plus the given data.
     */
    private LogMessage(String data) {
        this.uid = Device.fingerprint;
        this.type = 1;
        this.level = 2;
        this.data = data;
    }

    public static LogMessage Instance(String data) {
        return new LogMessage(data);
    }

    /**
     * Lets the caller choose type and level; this code checks no range for either.
     */
    public static LogMessage Instance(int type, int level, String data) {
        return new LogMessage(type, level, data);
    }

    @Override
    public int getMessageType() {
        return MessageType.LogMessage_;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getData() {
        return data;
    }
}
