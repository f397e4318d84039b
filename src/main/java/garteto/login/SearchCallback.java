/*
 * Handles the name-check result for UsernameFragment. After dismissing the progress dialog, a
 * successful check notifies the activity through onFragmentResult and stops. Otherwise, returned
 * suggestions trigger a toast and replace the adapter's contents, or a failure toast appears when
 * the task reports failure. A transport failure shows the no-connection dialog.
 */
package garteto.login;

import android.os.Handler;

import java.util.ArrayList;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

 class SearchCallback implements LoaderListener {

    final UsernameFragment fragment;

    SearchCallback(UsernameFragment usernameFragment) {
        fragment = usernameFragment;
    }

    @Override
    public void onLoaded(Response response) {
        DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
        if (fragment.searchTask.isSuccess()) {
            fragment.listener.onFragmentResult(115);
            return;
        }

        if (fragment.searchTask.hasSuggestions()) {
            ToastUtils.showToast(fragment.activity, fragment.getString(2131296599));
            
            // Clearing first keeps only the latest suggestions in the list.
            fragment.adapter.clear();
            // Each added name becomes a row that ItemClickListener can send back to search.
            for (String name : (ArrayList<String>) fragment.searchTask.getSuggestions()) {
                fragment.adapter.add(name);
            }
            fragment.adapter.notifyDataSetChanged();
        } else if (fragment.searchTask.isFailed()) {
            ToastUtils.showToast(fragment.activity, fragment.getString(2131296600));
        }
    }

    @Override
    public void onLoadFailed(Response response, Exception exception) {
        DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
        ActivityHelper.showNoConnectionDialog(fragment.activity, new Handler());
    }
}
