/*
 * Holds the process-wide NettyClient and reports on or restores its connection.
 * nettyClientIsActive looks at the channel. checkStatusLocalAndRemote combines that result with
 * the local and remote online flags in DingGlobalConfig, and on failure shows a toast, logs and
 * calls reConnectIfNeed. reConnectIfNeed either resends a ConnectStartMessage on a live channel,
 * or clears both flags, broadcasts OnlineStatusRefresh and connects on a new thread. The
 * constructor has to run first to set the static client; until then, reconnect attempts only log.
 */
package org.mitabex.ding.netty.util;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.stardust.app.GlobalAppContext;

import es.dmoral.toasty.Toasty;

import io.netty.channel.Channel;

import org.apache.commons.lang3.StringUtils;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.NettyClient;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.netty.message.ConnectStartMessage;
import org.mitabex.ding.ui.main.MainActivity;

public class NettyClientUtil {

    /**
     * Static, so every instance and every static method shares the last client passed to the
     * constructor.
     */
    public static NettyClient nettyClient;

    /**
     * reConnectIfNeed sets this before starting a connect thread and returns early whenever it is
     * true.
     */
    public static Boolean isConnectNow = false;


    /**
     * Returns false when the client or its channel is missing; otherwise returns the channel's own
     * isActive state.
     */
    public static Boolean nettyClientIsActive() {
        if (nettyClient == null) {
            return false;
        }
        if (nettyClient.getChannel() == null) {
            return false;
        }
        return nettyClient.getChannel().isActive();
    }

    /**
     * The local check comes first. If the local flag is off or the channel is inactive, the remote
     * state is not examined. Returns true only when both sides are online.
     */
    public static Boolean checkStatusLocalAndRemote() {
        if (!DingGlobalConfig.LOCAL_ONLINE_STATUS || !nettyClientIsActive()) {
            GlobalAppContext.post(() -> Toasty.error(MainActivity.mContext, "用户端不在线，尝试重连", Toast.LENGTH_SHORT).show());
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "用户端不在线，尝试重连");
            if (DingGlobalConfig.unChargeDetailLogShow) {
                AutoJs.getInstance().getGlobalConsole().printlnNettyCustom("disConnect", "client-check-1");
            }
            reConnectIfNeed();
            return false;
        } else if (!DingGlobalConfig.REMOTE_ONLINE_STATUS) {
            // With no remote device fingerprint recorded, it returns false quietly, with no toast,
            // log or reconnect.
            if (StringUtils.isEmpty(DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT)) return false;
            GlobalAppContext.post(() -> Toasty.error(MainActivity.mContext, "远端不在线", Toast.LENGTH_SHORT).show());
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "远端不在线");
            if (DingGlobalConfig.unChargeDetailLogShow) {
                AutoJs.getInstance().getGlobalConsole().printlnNettyCustom("disConnect", "client-check-2");
            }
            reConnectIfNeed();
            return false;
        }
        return true;
    }

    /**
     * Replaces the shared static client. The instance keeps no state of its own.
     */
    public NettyClientUtil(NettyClient client) {
        nettyClient = client;
    }

    public NettyClient getClient() {
        return nettyClient;
    }

    /**
     * 如果需要,重新连接
     */
    public static synchronized void reConnectIfNeed() {
        if (nettyClient == null) {
            if (DingGlobalConfig.unChargeDetailLogShow) {
                AutoJs.getInstance().getGlobalConsole().printlnNettyCustom("disConnect", "client-尝试连接中");
            }
            return;
        }
        if(isConnectNow) {
            if (DingGlobalConfig.unChargeDetailLogShow) {
                AutoJs.getInstance().getGlobalConsole().printlnNettyCustom("disConnect", "client-connect-ing");
            }
            return;
        }
        Channel channel = nettyClient.getChannel();
        // No channel yet: both sides are marked offline and the UI is told through a broadcast,
        // but no connect is started.
        if (channel == null) {
            DingGlobalConfig.LOCAL_ONLINE_STATUS = false;
            DingGlobalConfig.REMOTE_ONLINE_STATUS = false;
            if (MainActivity.mContext != null) {
                MainActivity.mContext.sendBroadcast(new Intent(NettyIntents.OnlineStatusRefresh));
            }
        } else if (channel.isActive()) {
            // The local link is up, so it only resends a ConnectStartMessage instead of opening a
            // new connection.
            channel.writeAndFlush(ConnectStartMessage.Instance());
        } else {
            // The channel exists but is inactive: both flags are cleared, the UI is refreshed, and
            // then a reconnect is started.
            DingGlobalConfig.LOCAL_ONLINE_STATUS = false;
            DingGlobalConfig.REMOTE_ONLINE_STATUS = false;
            if (MainActivity.mContext != null) {
                MainActivity.mContext.sendBroadcast(new Intent(NettyIntents.OnlineStatusRefresh));
            }
            // set before the thread starts, so a second check finds the connect under way
            isConnectNow = true;
            new Thread(() -> {
                if (DingGlobalConfig.unChargeDetailLogShow) {
                    AutoJs.getInstance().getGlobalConsole().printlnNettyCustom("disConnect", "client-connect");
                }
                nettyClient.connect();
            }).start();
        }
    }
}
