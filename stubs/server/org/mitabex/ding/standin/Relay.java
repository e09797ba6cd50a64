// Stand-in for the relay server at netty-server.example:29010, which links two devices of one user.
// Speaks the app's own frame and message codec. Keeps each device's channel by its uid, answers the
// hello, tells devices whether their remote device (cid) is online, relays AppMessage to the devices
// bound to the sender and tells an old app of the newest version in data/versions.json.
package org.mitabex.ding.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.util.concurrent.TimeUnit;

import org.mitabex.ding.netty.codec.MessageCodec;
import org.mitabex.ding.netty.codec.ProtocolFrameDecoder;
import org.mitabex.ding.netty.dto.ExchangeMessageCode;
import org.mitabex.ding.netty.message.AppMessage;
import org.mitabex.ding.netty.message.AppUpdateCheckMessage;
import org.mitabex.ding.netty.message.ConnectStartMessage;
import org.mitabex.ding.netty.message.ExchangeMessage;
import org.mitabex.ding.netty.message.StatusMessage;
import org.mitabex.ding.netty.message.base.BaseMessage;

public final class Relay {

    private static final int PORT = 29010;
    private static final Gson GSON = new Gson();
    private static final AttributeKey<String> UID = AttributeKey.valueOf("uid");
    private static final AttributeKey<String> CID = AttributeKey.valueOf("cid");
    private static final ChannelGroup CHANNELS = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

    private static NioEventLoopGroup group;
    private static Channel server;

    private Relay() {
    }

    /** Listens on 127.0.0.1:29010; a second call while it runs does nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        group = new NioEventLoopGroup(1);
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        CHANNELS.add(ch);
                        ch.pipeline().addLast(new ProtocolFrameDecoder(), new MessageCodec(), new Handler());
                    }
                })
                .bind("127.0.0.1", PORT).syncUninterruptibly().channel();
    }

    /** Closes the port and every device's channel. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.close().syncUninterruptibly();
        CHANNELS.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        server = null;
    }

    private static Channel device(String uid) {
        for (Channel ch : CHANNELS) {
            if (uid != null && uid.equals(ch.attr(UID).get())) {
                return ch;
            }
        }
        return null;
    }

    private static void tellPeers(String uid, int code) {
        for (Channel ch : CHANNELS) {
            if (uid.equals(ch.attr(CID).get())) {
                ch.writeAndFlush(ExchangeMessage.Instance(code, "", ch.attr(CID).get()));
            }
        }
    }

    private static String text(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static final class Handler extends SimpleChannelInboundHandler<BaseMessage> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, BaseMessage msg) {
            Channel ch = ctx.channel();
            JsonObject m = GSON.toJsonTree(msg).getAsJsonObject();
            String uid = text(m, "uid");
            String cid = text(m, "cid");
            if (msg instanceof ConnectStartMessage) {
                Channel old = device(uid);
                if (old != null && old != ch) {
                    old.attr(UID).set(null);
                }
                ch.attr(UID).set(uid);
                ch.attr(CID).set(cid);
                JsonObject hello = new JsonObject();
                for (String key : new String[]{"uid", "cid", "uname", "email"}) {
                    hello.add(key, m.get(key));
                }
                ServerData.DEVICES.put(uid, hello);
                ch.writeAndFlush(ExchangeMessage.Instance(ExchangeMessageCode.CONNECT_START, "", cid));
                remoteStatus(ch, cid);
                tellPeers(uid, ExchangeMessageCode.REMOTE_CONNECT_STATUS_ON);
            } else if (msg instanceof StatusMessage) {
                remoteStatus(ch, cid);
            } else if (msg instanceof AppMessage) {
                for (Channel peer : CHANNELS) {
                    if (uid != null && uid.equals(peer.attr(CID).get())) {
                        peer.writeAndFlush(msg);
                    }
                }
                JsonElement versionCode = m.get("versionCode");
                if (versionCode != null && versionCode.getAsInt() < ServerData.newestAppVersion()) {
                    ch.writeAndFlush(newestVersion(uid));
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            String uid = ctx.channel().attr(UID).get();
            if (uid != null) {
                tellPeers(uid, ExchangeMessageCode.REMOTE_CONNECT_STATUS_OFF);
            }
            super.channelInactive(ctx);
        }

        private void remoteStatus(Channel ch, String cid) {
            Channel remote = device(cid);
            int code = remote != null && remote.isActive() ? ExchangeMessageCode.REMOTE_CONNECT_STATUS_ON
                    : ExchangeMessageCode.REMOTE_CONNECT_STATUS_OFF;
            ch.writeAndFlush(ExchangeMessage.Instance(code, "", cid));
        }

        private AppUpdateCheckMessage newestVersion(String uid) {
            JsonObject newest = null;
            for (JsonElement app : ServerData.json("versions.json").getAsJsonArray("app")) {
                if (newest == null || app.getAsJsonObject().get("version").getAsInt() > newest.get("version").getAsInt()) {
                    newest = app.getAsJsonObject();
                }
            }
            JsonObject m = new JsonObject();
            m.addProperty("cid", uid);
            m.addProperty("versionShowNew", true);
            m.addProperty("versionCodeNew", newest.get("version").getAsInt());
            m.add("versionDescNew", newest.get("description"));
            return GSON.fromJson(m, AppUpdateCheckMessage.class);
        }
    }
}
