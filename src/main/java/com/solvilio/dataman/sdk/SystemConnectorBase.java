package com.solvilio.dataman.sdk;

import android.util.Log;

import java.io.IOException;

/**
 * The base of every connector: the public connect, disconnect, read and write calls keep the
 * connection state and drive the connector's own *Impl methods.
 */
public abstract class SystemConnectorBase {

    public enum ConnectionState {
        Disconnected,
        Connecting,
        Connected,
        Disconnecting
    }

    /**
     * Only connect and disconnect set this; write and read pass straight to the *Impl methods
     * without checking it, so a connector must cope with those calls in any state.
     */
    protected ConnectionState mConnectionState = ConnectionState.Disconnected;

    protected abstract int connectImpl(int timeoutMs) throws Exception;

    protected abstract void disconnectImpl() throws Exception;

    protected abstract void writeImpl(byte[] buffer, int offset, int count) throws Exception;

    protected abstract int readImpl(byte[] buffer, int offset, int count);

    protected abstract int readImpl(byte[] buffer, int offset, int count, int timeoutMs);

    /**
     * Connectors that need a log-in override this; the base has none to do.
     */
    protected boolean authenticate(int authMode) throws IOException {
        return true;
    }

    /**
     * Any failure, of the connection or of its authentication, leaves the connector Disconnected
     * and goes on to the caller.
     */
    public void connect(int timeoutMs) throws Exception {
        // Connecting is set before connectImpl runs, so the state reads Connecting for the whole
        // of a slow connect.
        mConnectionState = ConnectionState.Connecting;
        try {
            connectImpl(timeoutMs);
            if (!authenticate(0)) {
                throw new IOException("Authentication failed.");
            }
            mConnectionState = ConnectionState.Connected;
        } catch (Exception e) {
            // Catches the authentication IOException thrown above as well, then rethrows the same
            // exception unchanged.
            mConnectionState = ConnectionState.Disconnected;
            throw e;
        }
    }

    public void disconnect() throws Exception {
        mConnectionState = ConnectionState.Disconnecting;
        try {
            disconnectImpl();
        } finally {
            // Disconnected even when disconnectImpl throws; that exception still goes on to the
            // caller.
            mConnectionState = ConnectionState.Disconnected;
        }
    }

    public void write(byte[] buffer, int offset, int count) throws Exception {
        writeImpl(buffer, offset, count);
    }

    public int read(byte[] buffer, int offset, int count) {
        return readImpl(buffer, offset, count);
    }

    public int read(byte[] buffer, int offset, int count, int timeoutMs) {
        return readImpl(buffer, offset, count, timeoutMs);
    }

    protected void log(String where, String message) {
        // The tag is the concrete connector's simple name, so each connector's lines can be
        // filtered apart.
        Log.d(getClass().getSimpleName(), where + ": " + message);
    }
}
