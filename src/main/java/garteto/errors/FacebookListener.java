/*
 * Callbacks of one sign-in; LoginResultRunnable calls exactly one of them, on the UI thread.
 */
package garteto.errors;

/** What a Facebook sign-in reports: the reply's values, an error from Facebook, a failure, or a cancel. */
public interface FacebookListener {
    void onComplete(android.os.Bundle values);

    void onFacebookError(CodedException e);

    void onError(DialogError e);

    void onCancel();
}
