package com.taldetor.android.activity;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taldetor.android.AppLog;

import garteto.util.AccountStorage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "more apps" list: the sister apps of the last promo list, each opening its Market page.
 */
public class OtherGamesActivity extends ListActivity {
    private JSONArray apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the list PromoManager keeps: not installed apps only
        apps = new AccountStorage().loadJsonArray(this, "promo_apps_response", new JSONArray());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            // Each row is app_name, a newline, then message; optString gives "" for a missing key,
            // so a row can show a blank line.
            adapter.add(app.optString("app_name") + "\n" + app.optString("message"));
        }
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Rows were added in array order, so the list position indexes the saved array directly.
        String pkg = apps.optJSONObject(position).optString("package");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            AppLog.error("OtherGamesActivity", "no market app", e);
        }
    }
}
