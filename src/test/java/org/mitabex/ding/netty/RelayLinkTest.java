/*
 * Runs MainActivity against a local Relay server and checks the run page's online indicators, the
 * remote device's battery, the newer-version banner and how the client reconnects. NettyClient
 * keeps its channel and event loop group in static fields and NettyClientUtil keeps its client in
 * one, so dropClient closes and clears them before and after each test. setUp also resets the
 * online flags, the remote fingerprint, the version banner flag and the saved NET config, so each
 * test starts offline and unpaired. Visibility is polled with Wait.until, because link events
 * arrive on netty threads and reach the views only when the main looper runs.
 */
package org.mitabex.ding.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.stardust.autojs.runtime.api.Device;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.Wait;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.netty.codec.MessageCodec;
import org.mitabex.ding.netty.codec.ProtocolFrameDecoder;
import org.mitabex.ding.netty.message.AppMessage;
import org.mitabex.ding.netty.message.ConnectStartMessage;
import org.mitabex.ding.netty.util.NettyClientUtil;
import org.mitabex.ding.network.entity.topic.DingInfo;
import org.mitabex.ding.standin.Relay;
import org.mitabex.ding.standin.ServerData;
import org.mitabex.ding.ui.main.MainActivity;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The relay link as the app joins it: MainActivity up, the relay stand-in up, the run page read. */
@RunWith(RobolectricTestRunner.class)
public class RelayLinkTest {

    /**
     * The uid the remote device claims. Saved as remoteDeviceFingerprint in the NET config, it
     * pairs this device with that remote.
     */
    private static final String REMOTE = "remote-device-code";

    private MainActivity activity;

    @Before
    public void setUp() {
        // dropClient also runs here, so a link left behind by a test in another class is closed
        // before Relay starts.
        dropClient();
        Relay.start();
        DingGlobalConfig.LOCAL_ONLINE_STATUS = false;
        DingGlobalConfig.REMOTE_ONLINE_STATUS = false;
        DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT = null;
        DingInfo.versionShowNew = false;
        // Deleting the NET config file removes any saved remote fingerprint.
        new File(DingConfigEnum.NET.getPath()).delete();
    }

    /** A client left by an earlier test would keep its link and retries: close its link. */
    @After
    public void dropClient() {
        NettyClientUtil.nettyClient = null;
        Channel old = NettyClient.channel;
        NettyClient.channel = null;
        if (old != null) {
            // syncUninterruptibly waits for the close to finish, so the next test does not see
            // events from the old link.
            old.close().syncUninterruptibly();
        }
    }

    @Test
    public void showsLocalOnlineAfterStart() throws Exception {
        start();
        Wait.until("now_online_status_on", () -> shown(R.id.now_online_status_on));
        assertEquals(View.GONE, activity.findViewById(R.id.now_online_status_off).getVisibility());
    }

    @Test
    public void showsRemoteDeviceOnlineAndItsBattery() throws Exception {
        // With a remote fingerprint saved before start, the run page shows a remote indicator,
        // which stays off until the remote joins.
        DingConfigUtil.configSave(Collections.singletonMap("remoteDeviceFingerprint", DingConfigVO.textVO(REMOTE)),
                DingConfigEnum.NET);
        start();
        Wait.until("now_online_status_on and remote_online_status_off", () -> shown(R.id.now_online_status_on) && shown(R.id.remote_online_status_off));

        NioEventLoopGroup group = new NioEventLoopGroup(1);
        try {
            // A second client on its own event loop plays the remote device, using the app's
            // decoder and codec so its messages cross the relay in the app's wire format.
            Channel remote = new Bootstrap().group(group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<Channel>() {
                        @Override
                        protected void initChannel(Channel ch) {
                            ch.pipeline().addLast(new ProtocolFrameDecoder(), new MessageCodec());
                        }
                    }).connect("netty-server.example", 29010).sync().channel();
            // A ConnectStartMessage sent with the remote's uid turns the remote indicator on.
            remote.writeAndFlush(asRemote(ConnectStartMessage.class));
            Wait.until("remote_online_status_on", () -> shown(R.id.remote_online_status_on));

            // The AppMessage carries powerPercent 43.5, which the page shows as "43.5%".
            remote.writeAndFlush(asRemote(AppMessage.class));
            Wait.until("remote_power_percent", () -> shown(R.id.remote_power_percent));
            assertEquals("43.5%", ((TextView) activity.findViewById(R.id.remote_power_percent)).getText().toString());

            // Closing the remote's connection must turn its indicator off again.
            remote.close().sync();
            Wait.until("remote_online_status_off", () -> shown(R.id.remote_online_status_off));
        } finally {
            // A zero quiet period and a zero timeout make the shutdown return without delaying the
            // test.
            group.shutdownGracefully(0, 0, TimeUnit.SECONDS);
        }
    }

    @Test
    public void showsOfflineWhenTheRelayDropsAndReconnects() throws Exception {
        start();
        Wait.until("now_online_status_on", () -> shown(R.id.now_online_status_on));
        try {
            // Stopping the relay must turn the local indicator off; the finally block restarts it
            // even if the wait fails, so the reconnect check and later tests find it running.
            Relay.stop();
            Wait.until("now_online_status_off", () -> shown(R.id.now_online_status_off));
        } finally {
            Relay.start();
        }
        Wait.until("now_online_status_on", () -> shown(R.id.now_online_status_on));
    }

    @Test
    public void showsTheBannerOfANewerVersion() throws Exception {
        start();
        Wait.until("version_linearLayout", () -> shown(R.id.version_linearLayout));
        // The banner shows the newest app version in the server data as a plain number string.
        assertEquals(String.valueOf(ServerData.newestAppVersion()),
                ((TextView) activity.findViewById(R.id.version_new_textView)).getText().toString());
    }

    @Test
    public void newClientsShareOneEventLoopGroup() {
        // The first connect creates the group and later clients reuse it, so the second channel's
        // event loop belongs to the same group.
        new NettyClient().connect();
        NioEventLoopGroup group = NettyClient.group;
        new NettyClient().connect();
        assertSame(group, NettyClient.channel.eventLoop().parent());
    }

    @Test
    public void aFailedConnectWithNoScreenIsRetried() throws Exception {
        // With no screen set, the failed connect has no UI to report to; the test checks that the
        // client still links again once the relay is back.
        MainActivity.mContext = null;
        Relay.stop();
        try {
            new NettyClientUtil(new NettyClient()).getClient().connect();
            // The relay stays down for a second, so the first connect fails before the restart.
            Thread.sleep(1000);
        } finally {
            Relay.start();
        }
        Wait.until("linked again", () -> NettyClient.channel.isActive());
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The remote device's message: its uid, bound to this device, with its battery. */
    private static <T> T asRemote(Class<T> type) {
        // Building the message from JSON with Gson sets its fields by name without setters; a type
        // that has no powerPercent field simply ignores that property.
        JsonObject json = new JsonObject();
        json.addProperty("uid", REMOTE);
        json.addProperty("cid", Device.fingerprint);
        json.addProperty("powerPercent", 43.5);
        return new Gson().fromJson(json, type);
    }

}
