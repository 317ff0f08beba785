package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for OkSocket's OkSocketOptions (not served by Maven): the reader protocol and byte
 * order of a connection. The default frame is a 4-byte length header and that many body bytes.
 */
public class OkSocketOptions {
    private static final IReaderProtocol LENGTH_HEADER = new IReaderProtocol() {
        @Override
        public int getHeaderLength() {
            return 4;
        }

        @Override
        public int getBodyLength(byte[] header, ByteOrder byteOrder) {
            return ByteBuffer.wrap(header).order(byteOrder).getInt();
        }
    };

    private final IReaderProtocol readerProtocol;
    private final ByteOrder readByteOrder;

    private OkSocketOptions(IReaderProtocol readerProtocol, ByteOrder readByteOrder) {
        this.readerProtocol = readerProtocol;
        this.readByteOrder = readByteOrder;
    }

    public static OkSocketOptions getDefault() {
        return new OkSocketOptions(LENGTH_HEADER, ByteOrder.BIG_ENDIAN);
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public ByteOrder getReadByteOrder() {
        return readByteOrder;
    }

    /**
     * This stub's Builder can set only the reader protocol and keeps the byte order it copied,
     * while OkSocket's Builder also sets byte orders, pulse and reconnection.
     */
    public static class Builder {
        private IReaderProtocol readerProtocol;
        private ByteOrder readByteOrder;

        public Builder(OkSocketOptions options) {
            this.readerProtocol = options.readerProtocol;
            this.readByteOrder = options.readByteOrder;
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            this.readerProtocol = readerProtocol;
            return this;
        }

        public OkSocketOptions build() {
            return new OkSocketOptions(readerProtocol, readByteOrder);
        }
    }
}
