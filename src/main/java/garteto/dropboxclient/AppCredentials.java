/*
 * Connects the signpost OAuth consumer to both HTTP stacks. wrap picks signpost's adapter for an
 * HttpURLConnection and RequestAdapter for an Apache request, and signpost then reads the method,
 * URL, headers and any form body through them to compute the signature header. The consumer and
 * access keys come from one DropboxConfig.
 */
package garteto.dropboxclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.OAuth;
import oauth.signpost.basic.HttpURLConnectionRequestAdapter;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.http.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Signs Dropbox requests (OAuth 1.0, HMAC-SHA1) with the app's consumer keys and, once logged in,
 * the user's access token.
 */
public class AppCredentials extends AbstractOAuthConsumer {

    public AppCredentials(DropboxConfig authenticator) throws IOException, OAuthException {
        super(authenticator.consumerKey, authenticator.consumerSecret);
        // The token is taken from the config as it stands now; after a login, loginWithToken
        // builds new credentials that carry the new token.
        setTokenWithSecret(authenticator.accessKey, authenticator.accessSecret);
    }

    /** Signs an HttpURLConnection before it connects, or an Apache request. */
    @Override
    protected HttpRequest wrap(Object request) {
        if (request instanceof HttpURLConnection) {
            // Signing sets the connection's headers, so it has to happen before the connection is
            // opened.
            return new HttpURLConnectionRequestAdapter((HttpURLConnection) request);
        }
        // Any other object must be an Apache HttpUriRequest, or the cast fails.
        return new RequestAdapter((HttpUriRequest) request);
    }

    /** An Apache request as signpost sees it: method, url, headers and a form body. */
    static class RequestAdapter implements HttpRequest {
        private final HttpUriRequest request;

        RequestAdapter(HttpUriRequest request) {
            this.request = request;
        }

        public String getMethod() {
            return request.getMethod();
        }

        public String getRequestUrl() {
            return request.getURI().toString();
        }

        /**
         * Only an HttpRequestBase can take a new URL; any other request type fails the cast.
         */
        public void setRequestUrl(String url) {
            ((HttpRequestBase) request).setURI(java.net.URI.create(url));
        }

        public void setHeader(String name, String value) {
            request.setHeader(name, value);
        }

        public String getHeader(String name) {
            Header header = request.getFirstHeader(name);
            return header == null ? null : header.getValue();
        }

        public Map<String, String> getAllHeaders() {
            // A header name that is sent twice keeps only its last value.
            HashMap<String, String> headers = new HashMap<String, String>();
            for (Header header : request.getAllHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
            return headers;
        }

        public InputStream getMessagePayload() throws IOException {
            // Signpost reads the form body here so that its parameters are part of the signature.
            HttpEntity entity = entity();
            return entity == null ? null : entity.getContent();
        }

        public String getContentType() {
            HttpEntity entity = entity();
            return entity == null || entity.getContentType() == null ? null : entity.getContentType().getValue();
        }

        public Object unwrap() {
            return request;
        }

        /** Only a form body is read for the signature; a file upload's body is not part of it. */
        private HttpEntity entity() {
            if (!(request instanceof HttpEntityEnclosingRequest)) {
                return null;
            }
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            // Null when there is no body, no content type, or a type other than form-encoded, such
            // as the multipart upload built by putFile.
            if (entity == null || entity.getContentType() == null || !entity.getContentType().getValue().startsWith(OAuth.FORM_ENCODED)) {
                return null;
            }
            return entity;
        }
    }
}
