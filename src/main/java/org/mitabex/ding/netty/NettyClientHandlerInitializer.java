/*
 * Sets up each client channel's pipeline in order. Inbound bytes pass through the frame decoder,
 * then the codec, then the handlers. Outbound messages are encoded by the codec on their way out.
 * One initializer is built per client and keeps a reference to it.
 */
package org.mitabex.ding.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

import org.mitabex.ding.netty.codec.MessageCodec;
import org.mitabex.ding.netty.codec.ProtocolFrameDecoder;
import org.mitabex.ding.netty.handler.NettyClientHandler;
import org.mitabex.ding.netty.handler.base.BeforeMessageHandler;
import org.mitabex.ding.netty.handler.base.MyChannelDuplexHandler;

/**
 * Builds the pipeline of each channel the client opens: frame and message codec, idle check with
 * heartbeat, the disconnect handler, then the client handler.
 */
public class NettyClientHandlerInitializer extends ChannelInitializer<Channel> {

    // 写空闲发心跳，读空闲重新上报
    private static final int READER_IDLE_SECONDS = 60;
    /**
     * A write-idle event fires after 20 seconds without a write, well inside the 60-second read
     * window; the all-idle check is off (0).
     */
    private static final int WRITER_IDLE_SECONDS = 20;

    private final NettyClient nettyClient;

    public NettyClientHandlerInitializer(NettyClient nettyClient) {
        this.nettyClient = nettyClient;
    }

    @Override
    protected void initChannel(Channel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        // The frame decoder must come before the codec, since decode expects one whole frame
        // carrying its length and type.
        pipeline.addLast(new ProtocolFrameDecoder());
        pipeline.addLast(new MessageCodec());
        // IdleStateHandler passes its idle events down the pipeline, so only the handlers added
        // after it can react to them.
        pipeline.addLast(new IdleStateHandler(READER_IDLE_SECONDS, WRITER_IDLE_SECONDS, 0, TimeUnit.SECONDS));
        pipeline.addLast(new MyChannelDuplexHandler());
        pipeline.addLast(new BeforeMessageHandler());
        pipeline.addLast(new NettyClientHandler());
    }
}
