/*
 * Holds the permission names that are joined into a sign-in's scope.
 */
package garteto.errors;

/** The permissions the app asks for at Facebook sign-in. */
public final class FacebookPermissions {
    /** Profile and e-mail, own and friends' photos, the news feed, likes, and posting. */
    public static final String[] READ_PERMISSIONS = {"email", "user_photos", "friends_photos", "read_stream", "publish_stream", "user_likes"};

    /**
     * Private, so the holder is never instantiated.
     */
    private FacebookPermissions() {
    }
}
