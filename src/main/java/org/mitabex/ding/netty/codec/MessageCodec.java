package org.mitabex.ding.netty.codec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

/**
 * Turns a message into a frame (length, type, UTF-8 JSON) and a frame cut by ProtocolFrameDecoder
 * back into a message. The type written is getMessageType(), since Instance(...) of some messages
 * leaves the messageType field 0. A frame of an unknown type is dropped.
 */
@ChannelHandler.Sharable
public class MessageCodec extends MessageToMessageCodec<ByteBuf, BaseMessage> {

    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    @Override
    protected void encode(ChannelHandlerContext ctx, BaseMessage msg, List<Object> out) throws Exception {
        byte[] body = GSON.toJson(msg).getBytes(StandardCharsets.UTF_8);
        ByteBuf buf = ctx.alloc().buffer(8 + body.length);
        buf.writeInt(body.length);
        buf.writeInt(msg.getMessageType());
        buf.writeBytes(body);
        out.add(buf);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        int length = msg.readInt();
        int messageType = msg.readInt();
        String json = msg.readCharSequence(length, StandardCharsets.UTF_8).toString();
        Class<? extends BaseMessage> messageClass = MessageType.getMessageClass(messageType);
        if (messageClass == null) {
            return;
        }
        BaseMessage message = GSON.fromJson(json, messageClass);
        if (message != null) {
            out.add(message);
        }
    }
}
