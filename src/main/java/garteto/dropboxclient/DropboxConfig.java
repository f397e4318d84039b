/*
 * Shared, mutable settings of one session: DropBoxSession and DropBoxApi read the hosts, port and
 * keys from it and write the token, status and last error back into it.
 */
package garteto.dropboxclient;

/**
 * The settings of one Dropbox session: the app's consumer keys, the API and content hosts and
 * their port, and after a login the user's access token, the login status (1 = OK) and error.
 */
public class DropboxConfig {
    public String consumerKey;
    public String consumerSecret;
    public String server;
    public String contentServer;
    /**
     * 443 makes DropBoxApi use https.
     */
    public int port;
    /** 1 after a successful login, 0 when the server refused it, 2 when it could not be reached. */
    public int status;
    public String accessKey;
    public String accessSecret;
    /**
     * The last error, from login or from a failed connection.
     */
    public String error;

    /**
     * The keys requests are signed with are this config's own consumer and access keys, so the
     * config itself is what AppCredentials and DropBoxApi are built from.
     */
    public DropboxConfig getAuthenticator() {
        return this;
    }
}
