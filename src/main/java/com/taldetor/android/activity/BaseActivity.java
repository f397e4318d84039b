package com.taldetor.android.activity;

import android.app.Activity;

/** Base of the profile and upload screens: gives them their "activity" field, the screen itself. */
public class BaseActivity extends Activity {
    public Activity activity = this;
}
