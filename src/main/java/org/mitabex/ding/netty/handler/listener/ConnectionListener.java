/*
 * Completion callback for a connect attempt. On success, and only when NettyClient.channel is set,
 * it writes a ConnectStartMessage and then an AppMessage. On failure it clears both online flags,
 * broadcasts versionAppRefresh if MainActivity.mContext exists, and schedules
 * NettyClientUtil.reConnectIfNeed two seconds later on the failed channel's event loop.
 */
package org.mitabex.ding.netty.handler.listener;

import android.content.Intent;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.EventLoop;

import java.util.concurrent.TimeUnit;

import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.NettyClient;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.netty.message.AppMessage;
import org.mitabex.ding.netty.message.ConnectStartMessage;
import org.mitabex.ding.netty.util.NettyClientUtil;
import org.mitabex.ding.ui.main.MainActivity;

public class ConnectionListener implements ChannelFutureListener {

    @Override
    public void operationComplete(ChannelFuture future) throws Exception {
        // 连接成功时发送连接消息，连接失败时延迟重连
        if (future.isSuccess()) {
            // The guard reads NettyClient.channel, but the messages below go to future.channel(),
            // the channel whose connect just completed.
            if (NettyClient.channel != null) {

                if (DingGlobalConfig.unChargeDetailLogShow) {
                    AutoJs.getInstance().getGlobalConsole().printlnNettyCustom("disConnect", "listener-suc");
                }

                // 主动写消息到通道
                future.channel().writeAndFlush(ConnectStartMessage.Instance());
                // Written after ConnectStartMessage. Its battery level and run lists are captured
                // when Instance() builds it.
                future.channel().writeAndFlush(AppMessage.Instance());
            }
        } else {
            DingGlobalConfig.LOCAL_ONLINE_STATUS = false;
            DingGlobalConfig.REMOTE_ONLINE_STATUS = false;

            if (MainActivity.mContext != null) {
                MainActivity.mContext.sendBroadcast(new Intent(NettyIntents.versionAppRefresh));
            }

            // 哪个通道打开失败就用那个来进行重连
            final EventLoop loop = future.channel().eventLoop();
            loop.schedule(new Runnable() {
                @Override
                public void run() {
                    NettyClientUtil.reConnectIfNeed();
                }
            }, 2, TimeUnit.SECONDS);
        }
    }
}
