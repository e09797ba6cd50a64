/*
 * Tests the relay protocol pieces without a network. It covers MessageCodec and
 * ProtocolFrameDecoder on an EmbeddedChannel, how the client pipeline reacts to idle events,
 * HandlerValid's credential checks and the JSON round trip of DingConfigConvertDTO. An encoded
 * frame holds the message type as an int at byte offset 4, and the tests read it with getInt(4) to
 * identify each outbound message without decoding it. Several tests set static fields of
 * DingGlobalConfig and MainActivity, so they share process-wide state.
 */
package org.mitabex.ding.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.stardust.autojs.runtime.api.Device;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.netty.codec.MessageCodec;
import org.mitabex.ding.netty.codec.ProtocolFrameDecoder;
import org.mitabex.ding.netty.dto.DingDTO.DingConfigConvertDTO;
import org.mitabex.ding.netty.dto.DingDTO.DingConfigFileDTO;
import org.mitabex.ding.netty.dto.ExchangeMessageCode;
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
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;
import org.mitabex.ding.netty.message.business.PingMessage;
import org.mitabex.ding.netty.message.valid.HandlerValid;
import org.mitabex.ding.ui.main.MainActivity;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the relay link rests on: framing and message types, heartbeats, checks, config transfer. */
@RunWith(RobolectricTestRunner.class)
public class NettyRulesTest {

    @Test
    public void everyMessageTypeCrossesTheCodecAsItsClass() {
        MainActivity.mContext = RuntimeEnvironment.getApplication();
        List<BaseMessage> sent = Arrays.asList(new PingMessage(), AppMessage.Instance(), StatusMessage.Instance(),
                ConnectStartMessage.Instance(), ConnectStopMessage.Instance(), ConnectBoundMessage.Instance(),
                ConnectUnBoundMessage.Instance(), ExchangeMessage.Instance(ExchangeMessageCode.NEW_LOG, "日志"),
                LogMessage.Instance("log"), WebIntervalMessage.Instance(), AppUpdateCheckMessage.Instance());
        // On the inbound side, ProtocolFrameDecoder cuts the byte stream into whole frames before
        // MessageCodec turns each frame into a message; outbound messages are encoded by
        // MessageCodec.
        EmbeddedChannel channel = new EmbeddedChannel(new ProtocolFrameDecoder(), new MessageCodec());
        ByteBuf stream = Unpooled.buffer();
        for (BaseMessage message : sent) {
            channel.writeOutbound(message);
            ByteBuf frame = channel.readOutbound();
            // MessageType maps the type code at offset 4 back to a class, so every message type
            // must have a code that points to its own class.
            assertEquals(message.getClass(), MessageType.getMessageClass(frame.getInt(4)));
            // Concatenates every frame into one buffer, to be cut up again on the inbound side.
            stream.writeBytes(frame);
            frame.release();
        }
        // the frames arrive cut at odd places
        int half = stream.readableBytes() / 2 + 3;
        // readRetainedSlice moves the reader index forward, so the second write passes only the
        // remaining bytes; retaining keeps the shared memory alive after the channel releases the
        // slice.
        channel.writeInbound(stream.readRetainedSlice(half));
        channel.writeInbound(stream);
        for (BaseMessage message : sent) {
            // Messages come out in the order they were sent.
            assertEquals(message.getClass(), channel.readInbound().getClass());
        }
    }

    @Test
    public void idleLinkSendsHeartbeatsAndHelloAgain() {
        // The initializer gets null; only its handling of idle events is exercised.
        EmbeddedChannel channel = new EmbeddedChannel(new NettyClientHandlerInitializer(null));
        // A writer-idle event makes the pipeline send exactly one ping.
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
        assertEquals(Collections.singletonList(MessageType.PingMessage_), types(channel));
        // types drains the outbound queue on each call, so a reader-idle event produced two
        // frames: a ping, then a ConnectStartMessage.
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.READER_IDLE_STATE_EVENT);
        assertEquals(Arrays.asList(MessageType.PingMessage_, MessageType.ConnectStartMessage_), types(channel));
    }

    @Test
    public void handlerValidChecksMailPasswordThenVerifyCode() {
        // The credentials the request is checked against.
        DingGlobalConfig.U_MAIL = "me@example.org";
        DingGlobalConfig.U_PS = "secret";
        DingGlobalConfig.U_VC = "1234";
        ExchangeMessage request = new ExchangeMessage();
        // Each step below fixes one field, which shows the order of the checks: email missing,
        // password missing, wrong email, wrong password, verify code missing, wrong verify code.
        request.setEmail("");
        request.setUps("");
        assertAnswer("邮箱未填报", request);
        request.setEmail("other@example.org");
        assertAnswer("密码未填报", request);
        request.setUps("wrong");
        assertAnswer("邮箱错误", request);
        request.setEmail("me@example.org");
        assertAnswer("密码错误", request);
        request.setUps("secret");
        request.setUvc(null);
        assertAnswer("验证码未填报", request);
        request.setUvc("0000");
        assertAnswer("验证码错误", request);
        request.setUvc("1234");
        // validCtx returns null once every check passes.
        assertNull(HandlerValid.validCtx(request));
        // When no verify code is configured, a request without one also passes.
        DingGlobalConfig.U_VC = null;
        request.setUvc(null);
        assertNull(HandlerValid.validCtx(request));
    }

    @Test
    public void configTransferPushesASnapshotAndPullsByName() {
        DingConfigUtil.configSave(Collections.singletonMap("uiRunTimes", DingConfigVO.textVO("08:30")), DingConfigEnum.RUN_TIME);
        // The push takes the file contents at the time of this call, so the later save of 09:00
        // does not show up in it.
        DingConfigConvertDTO push = DingConfigConvertDTO.pushOneByNames(Arrays.asList(DingConfigEnum.RUN_TIME, DingConfigEnum.EXPAND));
        DingConfigUtil.configSave(Collections.singletonMap("uiRunTimes", DingConfigVO.textVO("09:00")), DingConfigEnum.RUN_TIME);

        Gson gson = new Gson();
        // The Gson round trip mimics what crosses the link as JSON.
        DingConfigConvertDTO received = gson.fromJson(gson.toJson(push), DingConfigConvertDTO.class);
        List<DingConfigEnum> types = new ArrayList<>();
        for (DingConfigFileDTO file : received.getPushConfigList()) {
            types.add(file.getConfigType());
        }
        assertEquals(Arrays.asList(DingConfigEnum.RUN_TIME, DingConfigEnum.EXPAND), types);
        assertEquals("08:30", received.getPushConfigList().get(0).getMap().get("uiRunTimes").getTextInput());
        // EXPAND has no saved file here, so its entry is present with a null map.
        assertNull(received.getPushConfigList().get(1).getMap());
        // pullCid is set to this device's fingerprint.
        assertEquals(Device.fingerprint, received.getPullCid());

        DingConfigConvertDTO pull = gson.fromJson(gson.toJson(DingConfigConvertDTO.pullOneByName(DingConfigEnum.DEVICE)),
                DingConfigConvertDTO.class);
        // pullOneByName lists only the requested type and carries nothing to push.
        assertEquals(Collections.singletonList(DingConfigEnum.DEVICE), pull.getPullConfigList());
        assertTrue(pull.getPushConfigList().isEmpty());
    }

    private static void assertAnswer(String text, ExchangeMessage request) {
        ExchangeMessage answer = HandlerValid.validCtx(request);
        assertEquals(text, answer.getData());
        // A rejection carries code 501 and is addressed back to the sender: its cid equals the
        // request's uid.
        assertEquals(501, answer.getCode());
        assertEquals(request.getUid(), answer.getCid());
    }

    private static List<Integer> types(EmbeddedChannel channel) {
        List<Integer> types = new ArrayList<>();
        // Each frame is released once its type is read; the loop stops when the outbound queue is
        // empty.
        for (ByteBuf frame; (frame = channel.readOutbound()) != null; frame.release()) {
            types.add(frame.getInt(4));
        }
        return types;
    }
}
