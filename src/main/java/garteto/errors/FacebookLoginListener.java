/*
 * A callback with two outcomes and no result values.
 */
package garteto.errors;

/** What a Facebook helper (user info, friends, like check) reports when its work succeeds or fails. */
public interface FacebookLoginListener {
    void onSuccess();

    void onFailure();
}
