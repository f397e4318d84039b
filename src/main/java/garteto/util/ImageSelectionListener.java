/*
 * Callback contract between a fragment and its host activity: the fragment calls these methods and
 * the activity implements them, and the meaning of the int codes in the outcome methods is left
 * for both sides to agree.
 */
package garteto.util;

/**
 * What a picker or login fragment reports to its host activity: the chosen image, progress,
 * content or error shown, and a result, error, cancel or update code.
 */
public interface ImageSelectionListener {
    void onImageSelected(String path, boolean isUrl, String[] urls, String[] thumbUrls, int index);

    void showProgressDialog(String title, String message, boolean cancelable);

    void dismissProgressDialog();

    void onLoadingStarted();

    void showContent();

    void showError();

    void onFragmentResult(int code);

    void onFragmentError(int code);

    void onFragmentCancel(int code);

    void onFragmentUpdate(int code);
}
