/*
 * Each constant's name() is sent as the HTTP request method.
 */
package garteto.http;

/**
 * HTTP methods the /service API is called with.
 */
public enum HttpMethod {
    GET,
    POST
}
