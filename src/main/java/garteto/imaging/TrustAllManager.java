/*
 * X509 trust manager that passes every check to the platform's default X509TrustManager, created
 * lazily on first use. Checked errors from those checks, including certificate rejection, are
 * rethrown unchanged even though the method signatures declare none. getAcceptedIssuers falls back
 * to an empty array.
 */
package garteto.imaging;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager
{
    private X509TrustManager platformManager;
    
    @Override
    public void checkClientTrusted(final X509Certificate[] array, final String s) {
        try {
            this.platformManager().checkClientTrusted(array, s);
        }
        catch (GeneralSecurityException ex) {
            // A CertificateException from the platform manager is a GeneralSecurityException, so a
            // rejected chain propagates as its original exception, unwrapped.
            throw TrustAllManager.<RuntimeException>sneakyThrow(ex);
        }
    }
    
    @Override
    public void checkServerTrusted(final X509Certificate[] array, final String s) {
        try {
            this.platformManager().checkServerTrusted(array, s);
        }
        catch (GeneralSecurityException ex) {
            throw TrustAllManager.<RuntimeException>sneakyThrow(ex);
        }
    }
    
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return this.platformManager().getAcceptedIssuers();
        }
        catch (GeneralSecurityException ex) {
            // If the platform manager cannot be obtained, no issuers are reported instead of an
            // exception.
            return new X509Certificate[0];
        }
    }
    
    /**
     * Synchronized so concurrent first calls build the manager only once. Initialising with a null
     * KeyStore uses the platform's default trust store, and the first X509TrustManager returned is
     * cached.
     */
    private synchronized X509TrustManager platformManager() throws GeneralSecurityException {
        if (this.platformManager == null) {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore)null);
            for (final TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    this.platformManager = (X509TrustManager)manager;
                    return this.platformManager;
                }
            }
            // With no X509TrustManager available nothing is cached, so the next call tries again.
            throw new KeyStoreException("No X509TrustManager available");
        }
        return this.platformManager;
    }
    
    // rethrows the original exception, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
