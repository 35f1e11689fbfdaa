/*
 * Wraps another SSL socket factory so each SSL socket it creates offers TLS 1.0, 1.1 and 1.2,
 * which older Android releases leave partly disabled. Each creation method delegates to the
 * wrapped factory and then passes the result through enableTls. Cipher suite queries pass straight
 * to the wrapped factory.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    /**
     * Plain sockets are returned untouched. SSL sockets get exactly these three protocols,
     * replacing whatever was enabled, so any version missing from the list is turned off. A
     * protocol the platform lacks makes setEnabledProtocols throw IllegalArgumentException.
     */
    public final Socket enableTls(Socket socket) {
        if(socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2", "TLSv1"});
        }

        return socket;
    }

    @NotNull
    @Override
    public Socket createSocket(@NotNull String host, int port) throws IOException {
        Socket socket = this.delegate.createSocket(host, port);
        return this.enableTls(socket);
    }

    @NotNull
    @Override
    public Socket createSocket(@NotNull String host, int port, @NotNull InetAddress localHost, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(host, port, localHost, localPort);
        return this.enableTls(socket);
    }

    @NotNull
    @Override
    public Socket createSocket(@NotNull InetAddress host, int port) throws IOException {
        Socket socket = this.delegate.createSocket(host, port);
        return this.enableTls(socket);
    }

    @NotNull
    @Override
    public Socket createSocket(@NotNull InetAddress address, int port, @NotNull InetAddress localAddress, int localPort) throws IOException {
        Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
        return this.enableTls(socket);
    }

    @NotNull
    @Override
    public Socket createSocket(@Nullable Socket baseSocket, @NotNull String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket, as when tunnelling through a proxy;
        // autoClose decides whether closing the TLS socket also closes baseSocket.
        Socket socket = this.delegate.createSocket(baseSocket, host, port, autoClose);
        return this.enableTls(socket);
    }

    @NotNull
    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @NotNull
    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public TlsSocketFactory(@NotNull SSLSocketFactory delegate) {
        super();
        this.delegate = delegate;
    }
}
