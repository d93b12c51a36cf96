/*
 * Wraps the socket factory of a TLS SSLContext built from the caller's trust managers and returns
 * its sockets after adjusting their protocols. Every createSocket overload delegates to the inner
 * factory and passes the result through enableTLSOnSocket. That method leaves a socket alone when
 * TLS 1.2 is already enabled and otherwise limits it to TLS 1.1 and 1.2. Cipher-suite queries are
 * forwarded unchanged.
 */
package com.cydanix.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.TlsVersion;

public class TLSSocketFactory extends SSLSocketFactory {

    private static final String TLS_CONTEXT = "TLS";
    private final SSLSocketFactory mInternalSSLSocketFactory;

    public TLSSocketFactory(TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance(TLS_CONTEXT);
        // With null key managers no client certificate is offered, and null randomness lets the
        // platform pick its default source. The given trust managers decide which server
        // certificates are accepted.
        context.init(null, trustManagers, null);
        mInternalSSLSocketFactory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mInternalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mInternalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Even the unconnected socket is adjusted, so its protocols are already set before any
        // later connect and handshake.
        return enableTLSOnSocket(mInternalSSLSocketFactory.createSocket());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return enableTLSOnSocket(mInternalSSLSocketFactory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(mInternalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(mInternalSSLSocketFactory.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(mInternalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(mInternalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Enables TLS 1.1 and TLS 1.2 on an SSL socket that does not already have TLS 1.2 enabled
     */
    private Socket enableTLSOnSocket(Socket socket) {
        // A null socket, or one that is not an SSLSocket, is returned untouched.
        if (socket != null && (socket instanceof SSLSocket)) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Check if TLS 1.2 is already enabled
            if (!isModernTLSEnabled(sslSocket.getEnabledProtocols())) {
                // This replaces the whole enabled list, so any other protocol that was enabled is
                // dropped. For example, enabled {TLSv1} becomes {TLSv1.1, TLSv1.2}, while {TLSv1,
                // TLSv1.2} is left as it is.
                sslSocket.setEnabledProtocols(
                        new String[] { TlsVersion.TLS_1_1.javaName(), TlsVersion.TLS_1_2.javaName() }
                );
            }
        }
        return socket;
    }

    private boolean isModernTLSEnabled(String[] protocols) {
        for (String protocol : protocols) {
            // The test is an exact match on the Java name "TLSv1.2", and no other protocol name
            // counts.
            if (TlsVersion.TLS_1_2.javaName().equals(protocol)) {
                return true;
            }
        }
        return false;
    }

}
