/*
 * Receives the result of ForgotPasswordFragment's reset request. Both paths dismiss the progress
 * dialog first, and a transport failure shows the no-connection dialog. A loaded response is
 * checked through resetTask: success shows a toast and removes the fragment; otherwise an error
 * toast is shown and the form stays open.
 */
package garteto.login;

import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class ResetCallback implements LoaderListener {
    final ForgotPasswordFragment fragment;

    @Override
    public void onLoadFailed(Response response, Exception exception) {
    	DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
    	ActivityHelper.showNoConnectionDialog(fragment.activity, new Handler());
    }

    @Override
    public void onLoaded(Response response) {
    	DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
    	if (fragment.resetTask.isSuccess()) {
    		ToastUtils.showToast(fragment.activity, 2131296524);
    		final FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();

            ft.remove(fragment);
            ft.commit();
        } else {
            ToastUtils.showToast(fragment.activity, 2131296525);
        }
    }

    ResetCallback(ForgotPasswordFragment forgotPasswordFragment) {
        fragment = forgotPasswordFragment;
    }
}
