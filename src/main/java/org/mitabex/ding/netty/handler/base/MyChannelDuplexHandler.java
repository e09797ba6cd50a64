/*
 * Acts on idle-state events. On writer idle it sends a PingMessage if the channel is active, and
 * otherwise closes it. On reader idle it logs when detail logging is on, then writes a PingMessage
 * and a ConnectStartMessage.
 */
package org.mitabex.ding.netty.handler.base;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.message.ConnectStartMessage;
import org.mitabex.ding.netty.message.business.PingMessage;

public class MyChannelDuplexHandler extends ChannelDuplexHandler {

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // 当channel在规定时间没有写事件，就发送心跳，保持连接状态
        IdleStateEvent event = (IdleStateEvent) evt;
        if (event.state() == IdleState.WRITER_IDLE) {
            if (ctx.channel().isActive()) {
                ctx.channel().writeAndFlush(new PingMessage());
            } else {
                ctx.channel().close();
            }
        }
        // An event has a single state, so at most one branch runs, and ALL_IDLE events do nothing.
        if (event.state() == IdleState.READER_IDLE) {
            if (DingGlobalConfig.unChargeDetailLogShow) {
                AutoJs.getInstance().getGlobalConsole().printlnNettyCustom("disConnect", "Duplex-R");
            }
            ctx.channel().writeAndFlush(new PingMessage());
            ctx.channel().writeAndFlush(new ConnectStartMessage());
        }

    }
}
