/*
 * Handles the SignUpController response for RegisterFragment. Both paths dismiss the progress
 * dialog first, and a transport failure shows the no-connection dialog. A loaded response is
 * inspected through registerTask's flags: success notifies the hosting activity through
 * ImageSelectionListener.onFragmentResult. Each error flag is then checked on its own, so one
 * response can produce several toasts.
 */
package garteto.login;

import android.os.Handler;
import android.util.Log;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
import garteto.util.ToastUtils;

 class RegisterCallback implements LoaderListener {

    final RegisterFragment fragment;

    public RegisterCallback(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    @Override
    public void onLoadFailed(Response response, Exception exception) {
        DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
        ActivityHelper.showNoConnectionDialog(fragment.activity, new Handler());
    }

    @Override
    public void onLoaded(Response response) {
        DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
        // registerTask is the controller RegisterClickListener created just before sending, so
        // these flags belong to that same request.
        if (fragment.registerTask.isSuccess()) {
            ToastUtils.showToast(fragment.activity, 2131296496);

            try {
                // The activity is cast here rather than in onAttach; an activity without the
                // interface only gets a log entry, and the success toast has already shown.
                ImageSelectionListener mCallback = (ImageSelectionListener) fragment.getActivity();
                mCallback.onFragmentResult(216);
            } catch (ClassCastException e) {
                Log.i("REGISTRATION FRAGMENT", "ACTIVITY MUST IMPLEMENT FragmentActionsListener");
            }
        }
        if (fragment.registerTask.isInvalidEmail()) {
            ToastUtils.showToast(fragment.activity, 2131296278);
        }
        if (fragment.registerTask.isEmailTaken()) {
            ToastUtils.showToast(fragment.activity, 2131296502);
        }
        if (fragment.registerTask.isNameTaken()) {
            ToastUtils.showToast(fragment.activity, 2131296503);
        }
        if (fragment.registerTask.isAlreadyRegistered()) {
            ToastUtils.showToast(fragment.activity, 2131296504);
        }
        if (fragment.registerTask.isInvalidValue()) {
            ToastUtils.showToast(fragment.activity, 2131296528);
        }
        if (fragment.registerTask.isNameReserved()) {
            // A reserved name gets the long toast, unlike the other errors.
            ToastUtils.showLong(fragment.activity, 2131296599);
        }
    }
}
