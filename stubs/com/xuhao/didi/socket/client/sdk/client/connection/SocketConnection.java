package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the OkSocket stand-in: a real TCP connection on its own thread. Sends made before the
 * connection is up wait and go out once it is; received frames are cut by the reader protocol.
 * Receivers are called on the connection's thread.
 */
public class SocketConnection implements IConnectionManager {
    private static final int CONNECT_TIMEOUT_MS = 10_000;

    private final ConnectionInfo info;
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final List<byte[]> waiting = new CopyOnWriteArrayList<>();
    private volatile OkSocketOptions options = OkSocketOptions.getDefault();
    private volatile OutputStream output;

    public SocketConnection(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public void connect() {
        // Each call starts one connect attempt on a new thread; unlike OkSocket, whose default
        // reconnection manager retries, nothing here reconnects after a failure or drop.
        Thread thread = new Thread(this::run, "OkSocket-" + info);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public IConnectionManager send(ISendable sendable) {
        byte[] bytes = sendable.parse();
        synchronized (this) {
            if (output == null) {
                waiting.add(bytes);
                return this;
            }
            try {
                output.write(bytes);
                output.flush();
            } catch (IOException e) {
                throw new IllegalStateException("send to " + info + " failed", e);
            }
        }
        return this;
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public IConnectionManager registerReceiver(SocketActionAdapter receiver) {
        receivers.add(receiver);
        return this;
    }

    private void run() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(info.getIp(), info.getPort()), CONNECT_TIMEOUT_MS);
            synchronized (this) {
                output = socket.getOutputStream();
                for (byte[] bytes : waiting) {
                    output.write(bytes);
                }
                waiting.clear();
                output.flush();
            }
            for (SocketActionAdapter receiver : receivers) {
                receiver.onSocketConnectionSuccess(info, SocketActionAdapter.ACTION_CONNECTION_SUCCESS);
            }
            DataInputStream input = new DataInputStream(socket.getInputStream());
            while (true) {
                IReaderProtocol protocol = options.getReaderProtocol();
                byte[] header = new byte[protocol.getHeaderLength()];
                input.readFully(header);
                byte[] body = new byte[protocol.getBodyLength(header, options.getReadByteOrder())];
                input.readFully(body);
                OriginalData data = new OriginalData(body);
                for (SocketActionAdapter receiver : receivers) {
                    receiver.onSocketReadResponse(info, SocketActionAdapter.ACTION_READ_RESPONSE, data);
                }
            }
        } catch (IOException e) {
            // Only a failed connect is reported; once output was set, a later read error or closed
            // peer ends the thread with no callback, where OkSocket would call
            // onSocketDisconnection, which this stub's adapter does not have.
            if (output == null) {
                for (SocketActionAdapter receiver : receivers) {
                    receiver.onSocketConnectionFailed(info, SocketActionAdapter.ACTION_CONNECTION_FAILED, e);
                }
            }
        } finally {
            synchronized (this) {
                output = null;
            }
        }
    }
}
