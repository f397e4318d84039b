/*
 * Shows a full-screen, title-less screen with a "Google" header and, when the device reports
 * network access, puts a PicasaSearchFragment into the picasa_public container. The fragment
 * reports back through the ImageSelectionListener callbacks. Only onImageSelected acts on them: it
 * returns the chosen image as an OK result and closes the activity. The other callbacks do nothing
 * here.
 */
package com.taldetor.android.picasa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;
import garteto.picasa.PicasaSearchFragment;

public class GoogleStartActivity extends FragmentActivity implements ImageSelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, or Android
        // throws at this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2130903110);

        ((ImageView) findViewById(R.id.headerIcon)).setBackgroundResource(2130838171);
        ((TextView) findViewById(R.id.headerTitle)).setText("Google");

        // With no network, no fragment is added and the container stays empty.
        if (NetworkUtils.isNetworkAvailable(this))
            addPicasaFragment();
    }

    @Override
    public void onImageSelected(String key, boolean isSingleImage, String[] urls, String[] guids, int index) {
        // The result carries the key as the intent data and the selected URL under "path". For
        // example, index 2 with three urls returns urls[2]. An index outside urls throws before
        // any result is set.
        Intent result = new Intent();
        result.setData(Uri.parse(key));
        result.putExtra("path", urls[index]);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showError() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void onFragmentResult(int i) {

    }

    @Override
    public void onFragmentCancel(int i) {

    }

    @Override
    public void onFragmentUpdate(int value) {

    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onFragmentError(int stringResourceId) {

    }

    @Override
    public void showProgressDialog(String displayName, String name, boolean isFirstScreen) {

    }

    private void addPicasaFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // replace removes whatever fragment already sits in the container, so it holds one search
        // fragment under this tag.
        ft.replace(R.id.picasa_public, new PicasaSearchFragment(), "picasa_public_fragment_tag");

        ft.commit();
    }

}
