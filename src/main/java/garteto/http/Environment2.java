/*
 * Reads the system property on every call, so setting it at run time redirects all later requests;
 * without it, the default host is used.
 */
package garteto.http;

/**
 * Where the /service API is: the base URL from the system property picsin.api.url, or the
 * default host.
 */
public class Environment2 {
    public static final String BASE_URL_PROPERTY = "picsin.api.url";
    public static final String DEFAULT_BASE_URL = "http://api.example";

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }
}
