/*
 * Handles a tap on an account row. The view's tag indexes the dialog's accounts array. That
 * account's user id, name, profile URL, email and access token, plus the dialog's fbMethod, are
 * written as extras into the host activity's intent. The parent fragment then resumes and the
 * dialog closes.
 */
package garteto.facebook2;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class AccountSelectListener implements View.OnClickListener {
    AccountSelectListener(ShowAccountsRunnable task) {
        owner = task;
    }

    @Override
    public void onClick(View view) {
        try {
            int accountIndex = ((Integer) view.getTag()).intValue();
            JSONObject selectedAccount = owner.owner.accounts.getJSONObject(accountIndex);
            // The activity's own intent is modified, so later readers of getIntent see these
            // extras.
            Intent intent = owner.owner.getActivity().getIntent();
            intent.putExtra("userId", selectedAccount.getString("userId"));
            intent.putExtra("userName", selectedAccount.getString("userName"));
            intent.putExtra("userProfileUrl", selectedAccount.getString("userProfileUrl"));
            intent.putExtra("userEmail", selectedAccount.getString("userEmail"));
            intent.putExtra("accessToken", selectedAccount.getString("accessToken"));
            intent.putExtra("method", owner.owner.fbMethod);
            owner.owner.parentFragment.resumeAction(true);
            owner.owner.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final ShowAccountsRunnable owner;
}
