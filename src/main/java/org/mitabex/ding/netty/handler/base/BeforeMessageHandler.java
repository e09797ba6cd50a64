/*
 * Handles a channel going inactive. If the local online flag is still set, it clears both online
 * flags in DingGlobalConfig and broadcasts OnlineStatusRefresh when MainActivity.mContext exists.
 * In every case it then schedules NettyClientUtil.reConnectIfNeed two seconds later.
 * ConnectionListener writes the same static flags when a connect attempt fails.
 */
package org.mitabex.ding.netty.handler.base;

import android.content.Intent;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.EventLoop;

import java.util.concurrent.TimeUnit;

import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.netty.util.NettyClientUtil;
import org.mitabex.ding.ui.main.MainActivity;

// 通道断开时刷新在线状态，并延迟尝试重连
@ChannelHandler.Sharable
public class BeforeMessageHandler extends ChannelInboundHandlerAdapter {

    public BeforeMessageHandler() {
        super();
    }


    @Override
    public void channelInactive(final ChannelHandlerContext ctx) throws Exception {

        // The check on the local flag means a second inactive event, while already offline, sends
        // no extra broadcast.
        if (DingGlobalConfig.LOCAL_ONLINE_STATUS) {
            DingGlobalConfig.LOCAL_ONLINE_STATUS = false;
            DingGlobalConfig.REMOTE_ONLINE_STATUS = false;
            if (MainActivity.mContext != null) {
                MainActivity.mContext.sendBroadcast(new Intent(NettyIntents.OnlineStatusRefresh));
            }
        }

        EventLoop eventLoop = ctx.channel().eventLoop();
        int timeOutDelay = 2;
        // The retry is queued on the closed channel's own event loop, so this method returns at
        // once and super.channelInactive still passes the event on.
        eventLoop.schedule(new Runnable() {
            @Override
            public void run() {
                if (DingGlobalConfig.unChargeDetailLogShow) {
                    AutoJs.getInstance().getGlobalConsole().printlnNettyCustom("disConnect", "before-connect");
                }
                NettyClientUtil.reConnectIfNeed();
            }
        }, timeOutDelay, TimeUnit.SECONDS);
        super.channelInactive(ctx);
    }

}
