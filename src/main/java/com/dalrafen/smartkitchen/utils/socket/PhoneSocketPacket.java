/*
 * Frames one string for the socket client: parse() builds a fresh array on every call, four bytes
 * longer than the UTF-8 body.
 */
package com.dalrafen.smartkitchen.utils.socket;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One message to the socket server: a 4-byte big-endian length, then the text in UTF-8 (the
 * frame the reader of AboutSmartKitchenActivity expects back: a 4-byte header, then the body).
 */
public class PhoneSocketPacket implements ISendable {
    private final String content;

    public PhoneSocketPacket(String content) {
        this.content = content;
    }

    @Override
    public byte[] parse() {
        byte[] body = content.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(4 + body.length).order(ByteOrder.BIG_ENDIAN);
        // The prefix counts bytes, not characters: "hi" gives 00 00 00 02 and then its two bytes,
        // six bytes in all.
        buffer.putInt(body.length);
        buffer.put(body);
        return buffer.array();
    }
}
