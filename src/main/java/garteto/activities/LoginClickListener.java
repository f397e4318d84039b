package garteto.activities;

import android.content.Intent;
import android.view.View;

import com.taldetor.android.api.activity.LoginFragmentActivity;

import garteto.intents.IntentUtils;

/**
 * Opens the login screen from the notifications fragment's logged-out layout. The intent carries
 * the common extras and reuses an existing login activity in the task instead of stacking a new
 * one. It is started with request code 16 through the host activity, so the result goes to that
 * activity.
 */
class LoginClickListener implements View.OnClickListener {

    final NotificationsFragment fragment;

    LoginClickListener(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        IntentUtils.putCommonExtras(intent, fragment.activity);
        intent.setClass(fragment.activity, LoginFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.activity.startActivityForResult(intent, 16);
    }
}
