/*
 * Unlike OkSocket's IConnectionManager, this stub has no disconnect or isConnect.
 */
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

/** Stand-in for OkSocket's IConnectionManager (not served by Maven): one client connection. */
public interface IConnectionManager {
    void connect();

    IConnectionManager send(ISendable sendable);

    OkSocketOptions getOption();

    IConnectionManager option(OkSocketOptions options);

    IConnectionManager registerReceiver(SocketActionAdapter receiver);
}
