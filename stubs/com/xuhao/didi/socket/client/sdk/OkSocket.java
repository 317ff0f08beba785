package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.SocketConnection;

/**
 * Stand-in for OkSocket's entry point (com.tonystark.android:socket, not served by Maven): opens
 * a manager for a real TCP connection (java.net.Socket) to the given host.
 */
public class OkSocket {
    public static IConnectionManager open(ConnectionInfo info) {
        return new SocketConnection(info);
    }
}
