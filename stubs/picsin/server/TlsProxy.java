package picsin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stub: the way in to the replacement for the program's https hosts. A proxy on 127.0.0.1 that
 * answers CONNECT itself: it ends TLS with a certificate made (by the JDK's keytool) for the hosts
 * it is given, and passes the plain requests on to the replacement's own HTTP port, where the
 * handlers answer by path. The program reaches it through the standard https.proxyHost and
 * https.proxyPort settings and trusts its certificate through clientContext(); install() sets all
 * of that for this JVM (http hosts need only http.proxyHost and http.proxyPort, pointing at the
 * replacement itself). For clients that go to the hosts themselves, direct() also answers TLS on a
 * port of 127.0.0.1 (the hosts named as 127.0.0.1 by jdk.net.hosts.file), and trustStore() trusts
 * the certificate through javax.net.ssl.trustStore.
 */
public class TlsProxy {
    private static final char[] PASS = "stubpass".toCharArray();

    private final ServerSocket socket;
    private ServerSocket direct;
    private final int target;
    private final SSLContext server = SSLContext.getInstance("TLS");
    private final KeyStore trusted = KeyStore.getInstance("PKCS12");

    public TlsProxy(int targetPort, String... hosts) throws Exception {
        this.target = targetPort;
        File store = File.createTempFile("tlsproxy", ".p12");
        store.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : hosts) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=" + hosts[0], "-ext", san.toString(), "-validity", "30", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS)).redirectErrorStream(true).start();
        ApiServer.readAll(keytool.getInputStream());
        keytool.waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(store);
        keys.load(in, PASS);
        in.close();
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        server.init(kmf.getKeyManagers(), null, null);
        trusted.load(null, null);
        trusted.setCertificateEntry("stub", keys.getCertificate("stub"));
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "TlsProxy");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** A TLS context that trusts this proxy's certificate. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        return client;
    }

    /** Points this JVM's https connections at the proxy and trusts it. */
    public TlsProxy install() throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(getPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext().getSocketFactory());
        return this;
    }

    /** Also answers TLS at once (no CONNECT) on 127.0.0.1:port. */
    public TlsProxy direct(int port) throws Exception {
        direct = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            public void run() {
                acceptLoop(direct, false);
            }
        }, "TlsProxy direct");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** Trusts this proxy's certificate through the javax.net.ssl.trustStore settings (for clients that make their own TLS context). */
    public TlsProxy trustStore() throws Exception {
        File store = File.createTempFile("tlstrust", ".p12");
        store.deleteOnExit();
        FileOutputStream out = new FileOutputStream(store);
        trusted.store(out, PASS);
        out.close();
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        return this;
    }

    public void stop() throws IOException {
        socket.close();
        if (direct != null) {
            direct.close();
        }
    }

    private void acceptLoop() {
        acceptLoop(socket, true);
    }

    private void acceptLoop(ServerSocket socket, final boolean connect) {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread tunnel = new Thread(new Runnable() {
                    public void run() {
                        tunnel(client, connect);
                    }
                }, "TlsProxy tunnel");
                tunnel.setDaemon(true);
                tunnel.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the CONNECT request (if connect), agrees, then serves TLS on the same socket and relays to the replacement. */
    private void tunnel(Socket client, boolean connect) {
        try {
            if (connect) {
                InputStream head = client.getInputStream();
                StringBuilder request = new StringBuilder();
                while (!request.toString().endsWith("\r\n\r\n")) {
                    int c = head.read();
                    if (c < 0) {
                        client.close();
                        return;
                    }
                    request.append((char) c);
                }
                if (!request.toString().startsWith("CONNECT ")) {
                    client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
                    client.close();
                    return;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
                client.getOutputStream().flush();
            }
            SSLSocket tls = (SSLSocket) server.getSocketFactory().createSocket(client, null, client.getPort(), true);
            tls.setUseClientMode(false);
            Socket plain = new Socket("127.0.0.1", target);
            relay(plain.getInputStream(), tls.getOutputStream(), tls, plain);
            relay(tls.getInputStream(), plain.getOutputStream(), tls, plain).join();
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Thread relay(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread copy = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n = from.read(buffer); n != -1; n = from.read(buffer)) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                }
                try {
                    a.close();
                    b.close();
                } catch (IOException ignored) {
                }
            }
        }, "TlsProxy relay");
        copy.setDaemon(true);
        copy.start();
        return copy;
    }
}
