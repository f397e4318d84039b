/*
 * Handles the Graph "me" response for the accounts dialog. An error with a token message shows a
 * session-expired toast and reports 10001. Otherwise the user is added with the session's access
 * token, unless the same user id is already stored. The new list is then saved under "fbAccounts"
 * and the list view rebuilt.
 */
package garteto.facebook2;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;
import garteto.util.ImageSelectionListener;
import garteto.util.ToastUtils;

import org.json.JSONObject;

public class UserInfoCallback extends BaseRequestListener {
    @Override
    public void onComplete(String s, Object obj) {
        try {
            AppLog.debug(owner.logTag, (new StringBuilder("user info response: ")).append(s).toString());
            JSONObject json = new JSONObject(s);
            if (json.has("error")) {
                String s1 = json.getJSONObject("error").getString("message");
                // Other error messages end here without any notice; for example, a message
                // containing "Invalid" counts as an expired session.
                if (s1.contains("validating access token") || s1.contains("Invalid")) {
                    ToastUtils.showToast(owner.getActivity(), R.string.session_expired_tap_logout_login);
                    ((ImageSelectionListener) owner.getActivity()).onFragmentError(10001);
                }
                return;
            }
            JSONObject json1 = JsonUtil.parseJson(s);
            owner.userId = json1.getString("id");
            int i = 0;
            // A user already present stops here with a toast, so this path never stores two
            // entries with the same userId.
            while (i < owner.accounts.length()) {
                if (owner.accounts.getJSONObject(i).getString("userId").equals(owner.userId)) {
                    ToastUtils.showToast(owner.getActivity(), "This account is also added.");
                    return;
                }
                i++;
            }
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("accessToken", owner.session.getAccessToken());
            jsonobject.put("userId", owner.userId);
            jsonobject.put("userName", json1.getString("name"));
            jsonobject.put("userProfileUrl", json1.getString("link"));
            // getString throws if the response lacks email or link, so such a user is not added.
            jsonobject.put("userEmail", json1.getString("email"));
            owner.accounts.put(jsonobject);
            owner.store.saveJsonArray(
                    (owner.getActivity()),
                    "fbAccounts",
                    owner.accounts
            );
            owner.refreshAccounts();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (CodedException codedex) {
            codedex.printStackTrace();
        }
    }

    final FbAccountsDialogFragment owner;

    public UserInfoCallback(FbAccountsDialogFragment dlg) {
        super();
        owner = dlg;
    }
}
