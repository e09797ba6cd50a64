/*
 * Maps integer message-type codes to message classes, so a received type code can pick the class
 * to build. The constants are the codes. getMessageClass switches over them and returns the
 * matching BaseMessage subclass. When no case matches, it prints a notice and returns null. Both
 * directions rely on each code being unique within the switch, because a duplicate case value
 * would not compile.
 */
package org.mitabex.ding.netty.message.base;

import org.mitabex.ding.netty.message.AppMessage;
import org.mitabex.ding.netty.message.AppUpdateCheckMessage;
import org.mitabex.ding.netty.message.ConnectBoundMessage;
import org.mitabex.ding.netty.message.ConnectStartMessage;
import org.mitabex.ding.netty.message.ConnectStopMessage;
import org.mitabex.ding.netty.message.ConnectUnBoundMessage;
import org.mitabex.ding.netty.message.ExchangeMessage;
import org.mitabex.ding.netty.message.LogMessage;
import org.mitabex.ding.netty.message.StatusMessage;
import org.mitabex.ding.netty.message.WebIntervalMessage;
import org.mitabex.ding.netty.message.business.PingMessage;

public class MessageType {

    /**专用 server ⇅ ping*/
    public final static int PingMessage_ = 9001;

    /**服务端*/
    /** 收到消息...【由js传递而来】*/
    public final static int AppMessage_ = 1502;

    /** 汇报状态...【由js传递而来】*/
    public final static int StatusMessage_ = 1501;

    /** Web设置 */
    public final static int WebConfigMessage_ = 3101;

    /** Web设置(作为存储) */
    public final static int WebIntervalMessage_ = 3201;

    /** 启动脚本 */
    public final static int ConnectStartMessage_ = 1101;

    /** 停止脚本 */
    public final static int ConnectStopMessage_ = 1102;

    /** 绑定消息【app ← server】 */
    public final static int ConnectBoundMessage_ = 1103;

    /** 解绑消息【app ← server】 */
    public final static int ConnectUnBoundMessage_ = 1104;

    /** 转化客户端调试端口发送消息【server ← app】 */
    public final static int ExchangeMessage_ = 1301;

    /** 转化服务端调试端口发送消息*/
    public final static int LogMessage_ = 1401;

    /**检测版本更新*/
    public final static int AppUpdateCheckMessage_ = 2102;

    // 根据消息类型获取对应的消息类
    public static Class<? extends BaseMessage> getMessageClass(int messageType) {
        // Each case returns at once, so there is no fall-through. For example, a type of 1401
        // returns LogMessage.class and 9001 returns PingMessage.class.
        switch (messageType) {
            case ConnectStartMessage_: return ConnectStartMessage.class;
            case ConnectStopMessage_: return ConnectStopMessage.class;
            case ConnectBoundMessage_: return ConnectBoundMessage.class;
            case ConnectUnBoundMessage_: return ConnectUnBoundMessage.class;
            case AppMessage_: return AppMessage.class;
            case PingMessage_: return PingMessage.class;
            case StatusMessage_: return StatusMessage.class;
            case ExchangeMessage_: return ExchangeMessage.class;
            case LogMessage_: return LogMessage.class;
            case WebIntervalMessage_: return WebIntervalMessage.class;
            case AppUpdateCheckMessage_: return AppUpdateCheckMessage.class;
        }
        // Reached only when no case matched, for example a code of 0 from a field that was never
        // set. The caller then receives null and has to check for it before creating an instance.
        System.out.println("MessageType没取到...");
        return null;
    }

}
