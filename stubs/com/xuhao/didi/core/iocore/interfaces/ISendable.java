package com.xuhao.didi.core.iocore.interfaces;

/** Stand-in for OkSocket's ISendable (not served by Maven): something that can be sent as bytes. */
public interface ISendable {
    byte[] parse();
}
