package org.mitabex.ding.netty.codec;

import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * Cuts the stream into frames: 4-byte length of the JSON body, 4-byte message type, then the body.
 * The frame is passed on whole, with its length and type.
 */
public class ProtocolFrameDecoder extends LengthFieldBasedFrameDecoder {

    private static final int MAX_FRAME_LENGTH = 10 * 1024 * 1024;

    public ProtocolFrameDecoder() {
        // length field at 0, 4 bytes long; the 4-byte type lies between it and the body
        super(MAX_FRAME_LENGTH, 0, 4, 4, 0);
    }
}
