package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

/**
 * Stand-in for OkSocket's IReaderProtocol (not served by Maven): how a received frame is cut, a
 * header of fixed length and then a body whose length the header gives.
 */
public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
