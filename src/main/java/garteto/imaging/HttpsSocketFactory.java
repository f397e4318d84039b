/*
 * SSL socket factory for Apache HttpClient that hands socket creation to a JSSE factory. That
 * factory comes from a TLS SSLContext initialised with the default key managers, trust managers
 * and random source. Both socket methods pass straight through to that delegate.
 */
package garteto.imaging;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpsSocketFactory extends SSLSocketFactory
{
    private javax.net.ssl.SSLSocketFactory delegate;
    
    public HttpsSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // The superclass gets a null key store; the overrides below supply sockets through the
        // delegate.
        super((KeyStore)null);
        try {
            final SSLContext instance = SSLContext.getInstance("TLS");
            // null trust managers select the platform's default certificate checks
            instance.init(null, null, null);
            this.delegate = instance.getSocketFactory();
        }
        catch (Exception ex) {}
    }
    
    @Override
    public Socket createSocket() throws IOException {
        return this.delegate.createSocket();
    }
    
    @Override
    public Socket createSocket(final Socket socket, final String s, final int n, final boolean b) throws IOException {
        // Layers TLS over an already connected socket for the given host and port; the boolean
        // says whether closing the TLS socket also closes the underlying one.
        return this.delegate.createSocket(socket, s, n, b);
    }
}
