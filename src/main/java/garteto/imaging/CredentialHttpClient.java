/*
 * HTTP client that attaches one set of credentials to every authentication scope. One constructor
 * also registers the "https" scheme on a given port with HttpsSocketFactory. The other keeps the
 * default schemes and instead sets a 15-second connect timeout. Checked exceptions from building
 * the socket factory escape unchecked.
 */
package garteto.imaging;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class CredentialHttpClient extends DefaultHttpClient {
    public CredentialHttpClient(final Credentials credentials, final int port) {
        // The scheme is registered before the credentials are applied; if HttpsSocketFactory's
        // constructor throws, so does this constructor.
        registerHttpsScheme(port);
        // Apply credentials to connection
        applyCredentials(credentials);
    }

    public CredentialHttpClient(final Credentials credential) {
        super();
        this.applyCredentials(credential);
        // 15000 milliseconds bounds only connection setup, not the wait for response data.
        HttpConnectionParams.setConnectionTimeout(this.getParams(), 15000);
    }

    private void registerHttpsScheme(final int port) {
        try {
            this.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new HttpsSocketFactory(), port));
        }
        catch (Throwable thrown) {
            // sneakyThrow never returns normally; the leading throw only tells the compiler that
            // this path ends.
            throw sneakyThrow(thrown);
        }
    }

    private void applyCredentials(final Credentials credentials) {
        final BasicCredentialsProvider basicCredentialsProvider = new BasicCredentialsProvider();
        basicCredentialsProvider.setCredentials(AuthScope.ANY, credentials);
        this.setCredentialsProvider(basicCredentialsProvider);
    }

    // rethrows the original exception, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
