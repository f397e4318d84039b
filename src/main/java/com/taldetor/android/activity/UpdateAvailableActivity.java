/*
 * Shows the update prompt from the settings held by SessionManager. The settings are read once in
 * onCreate and kept in a field, so onClick works with the same object. The layout is built in
 * code: a message, an Update button and, unless the update is forced, a Later button. Both buttons
 * share one listener, which tells them apart by comparing the clicked view with the update field.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.api.SessionManager;
import garteto.model.JsonConfig;

/**
 * The update notice in a dialog window: the settings' update message, Update opens the app's
 * Market page, Later (not offered when the update is forced) closes it.
 */
public class UpdateAvailableActivity extends Activity implements View.OnClickListener {
    private JsonConfig settings;
    private Button update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lbl_update_available);
        // The session's settings must already be loaded before this screen starts, because every
        // later step reads them.
        settings = SessionManager.getInstance().getSettings();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        // as the update notification: a null or empty message reads "Update Available"
        String text = settings.getUpdateMessage();
        message.setText(text == null || text.length() == 0 ? "Update Available" : text);
        root.addView(message);
        update = new Button(this);
        update.setText(R.string.button_update);
        update.setOnClickListener(this);
        root.addView(update);
        // With a forced update, Update is the only button.
        if (!settings.isForceUpdate()) {
            Button later = new Button(this);
            later.setText(R.string.sin_button_later);
            later.setOnClickListener(this);
            root.addView(later);
        }
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Later is not kept in a field, so any view other than update is treated as Later.
        if (v == update) {
            try {
                // The package comes from the settings' getMarketPackage, so the settings decide
                // which Market page opens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + settings.getMarketPackage())));
            } catch (ActivityNotFoundException e) {
                AppLog.error("UpdateAvailableActivity", "no market app", e);
            }
        }
        // Both buttons close the screen, also after a failed Market launch, and neither sets a
        // result.
        finish();
    }
}
