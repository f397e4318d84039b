/*
 * Response and RequestThread decide from this state whether to park, wait for or fail a request.
 */
package garteto.api;

/**
 * Where the session of this process stands.
 */
public enum SessionState {
    INITIAL,
    AUTHENTICATING,
    AUTHENTICATED,
    FAILED
}
