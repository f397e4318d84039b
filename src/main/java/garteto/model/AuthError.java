/*
 * Only one value exists; AuthState sends its name() as "error".
 */
package garteto.model;

/**
 * Why the last session attempt of this device failed.
 */
public enum AuthError {
    UNKNOWN
}
