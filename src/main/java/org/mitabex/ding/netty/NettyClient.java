/*
 * Connects the app to a fixed TCP server with Netty and reports connection failures to the user. A
 * constructor calls init, which builds a bootstrap on an event loop group shared by all instances.
 * connectSync then starts a non-blocking connect, stores the resulting channel in a static field,
 * and attaches listeners that handle the outcome. If starting the connect throws, exceptionHandler
 * clears both online flags, broadcasts a status refresh and shows an error toast. Because channel
 * and group are static, every instance reads and overwrites the same connection.
 */
package org.mitabex.ding.netty;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.stardust.app.GlobalAppContext;

import es.dmoral.toasty.Toasty;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.ClosedChannelException;

import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.handler.listener.ConnectionListener;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.netty.message.StatusMessage;
import org.mitabex.ding.netty.util.NettyClientUtil;
import org.mitabex.ding.ui.main.MainActivity;

public class NettyClient {
    private static final String DING_NETTY_SERVER_IP = "netty-server.example";
    private static final int DING_NETTY_SERVER_PORT = 29010;
    /**
     * Static, so the most recent connectSync from any instance replaces it, and getChannel on any
     * instance returns that latest channel.
     */
    public static Channel channel;

    /**
     * Created lazily by the first init and then kept for later clients.
     */
    public static NioEventLoopGroup group;

    private Bootstrap bootstrap;
    public NettyClient() {
        init();
    }

    /**
     * Builds the bootstrap once per instance and each connect reuses it. A connect gives up after
     * 3000 ms, TCP_NODELAY sends small frames without delay, and keep-alive probes are off. All
     * clients share one event loop group, so a new client starts no new threads.
     */
    public void init(){
        if (group == null) group = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE,false)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000)
                .handler(new NettyClientHandlerInitializer(this));
    }

    /**
     * Returns as soon as the attempt is started, so the channel may not be active yet and may
     * later fail to connect.
     */
    public Channel connect(){
        connectSync();
        return channel;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * Returns true once the connect has been started, not once it has succeeded, and false only
     * when starting it throws.
     */
    public boolean connectSync() {
        // 连接完成后会通过监听器来通知
        ChannelFuture f = null;
        try {
            SocketAddress socketAddr = new InetSocketAddress(DING_NETTY_SERVER_IP, DING_NETTY_SERVER_PORT);
            f = bootstrap.connect(socketAddr);
            // f.channel() is available before the connect finishes, so channel is set before the
            // listener can run, even if the connect later fails.
            channel = f.channel();
            // ConnectionListener receives the outcome of the connect and acts on success or
            // failure.
            f.addListener(new ConnectionListener());
        } catch (Exception e) {
            // Only exceptions thrown while starting the connect reach this block, while later
            // failures show up on the future and go to its listeners.
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.ERROR, String.valueOf(e));
            exceptionHandler(e);
            return false;
        }finally {
            //测试网络状态，连接完成后发送
            if (f != null) f.addListener((ChannelFutureListener) done -> done.channel().writeAndFlush(StatusMessage.Instance()));
            // The flag is cleared as soon as the attempt has been started, whether it succeeds,
            // fails or throws.
            NettyClientUtil.isConnectNow = false;
        }
        return true;
    }

    /**
     * Marks both the local and the remote side offline before telling the user, so a screen that
     * refreshes on the broadcast already sees offline status.
     */
    private void exceptionHandler(Throwable e){
        DingGlobalConfig.LOCAL_ONLINE_STATUS =false;
        DingGlobalConfig.REMOTE_ONLINE_STATUS =false;
        MainActivity.mContext.sendBroadcast(new Intent(NettyIntents.OnlineStatusRefresh));
        // The exception type picks one of four toast texts, and the same text is logged at VERBOSE
        // level.
        if(e instanceof ConnectException) {
            GlobalAppContext.post(() -> {
                Toasty.error(MainActivity.mContext, "服务连接异常", Toast.LENGTH_SHORT).show();
            });
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "服务连接异常");
        }else if(e instanceof ClosedChannelException){
            GlobalAppContext.post(() -> {
                Toasty.error(MainActivity.mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
            });
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "网络连接异常");
        }else if(e instanceof UnknownHostException){
            GlobalAppContext.post(() -> {
                Toasty.error(MainActivity.mContext, "网络状态连接异常", Toast.LENGTH_SHORT).show();
            });
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "网络状态连接异常");
        }else{
            // Any other exception type falls through to the generic connection error text.
            GlobalAppContext.post(() -> {
                Toasty.error(MainActivity.mContext, "连接异常", Toast.LENGTH_SHORT).show();
            });
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "连接异常");
        }
        // Also logs the raw exception, so the exact cause stays visible whichever branch ran.
        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, e.toString());
    }

    /**
     * Each call builds a new client on the shared event loop group.
     */
    public static void mainStart(){
        NettyClient nettyClient = new NettyClient();
        nettyClient.connectSync();
    }
}
