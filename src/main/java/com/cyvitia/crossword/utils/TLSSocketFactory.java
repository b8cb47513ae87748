/*
 * Wraps the platform's default SSLSocketFactory so that every SSL socket it creates allows only
 * TLSv1.2. Each of the five createSocket overloads forwards its arguments to the delegate and
 * passes the result through enableTLS. The cipher-suite queries go straight to the delegate
 * unchanged. Construction throws NoSuchAlgorithmException when no default SSLContext can be
 * obtained.
 */
package com.cyvitia.crossword.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for image downloads on old devices (API below 21), where TLSv1.2 exists but is
 * off by default: sockets come from the default SSLContext with TLSv1.2 enabled.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Source of every socket and cipher list; set once in the constructor.
     */
    private final SSLSocketFactory delegate;

    public TLSSocketFactory() throws NoSuchAlgorithmException {
        delegate = SSLContext.getDefault().getSocketFactory();
    }

    /**
     * setEnabledProtocols replaces the whole enabled list, so afterwards no other protocol version
     * is offered. A socket that is not an SSLSocket is returned untouched.
     */
    private Socket enableTLS(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }
}
