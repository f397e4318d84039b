/*
 * Shows a full-screen grid of stickers and returns the one the user picks. A grid click sets
 * symbolType and calls startDownload, which shows the progress dialog and starts a
 * StickerDownloadThread. That thread's observer writes symbolFilePath back into this activity and,
 * when it is set, calls finishWithResult on the UI thread. The package-private fields are the
 * state shared with those helper classes.
 */
package com.taldetor.android.photo.sticker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.photo.AdHelper;

import garteto.launcher.AdConfig;
import garteto.util.Analytics;
import garteto.util.DialogUtils;

public class SelectStickerActivity extends Activity {
    /**
     * Size code returned as a result extra: 0, 1 or 2 for small, medium or large. It starts at 1
     * and keeps its last value when no size button is checked.
     */
    int symbolType = 1;
	private int selectedIndex = 0;
    public final Handler handler = new Handler();
    /**
     * Shared with the grid adapter, which sets inSampleSize to 2 when the export settings use a
     * sample size of 2.
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Filled by the download observer with the first key of the result map. A null value leads to
     * the no-connection dialog instead of a result.
     */
    String symbolFilePath = null;
    ProgressDialog progressDialog;
	private boolean fromDrawing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.sticker_select);

        Analytics.getInstance(this).trackPageView("sticker:onCreate");
        
        progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.message_loading));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DownloadCancelListener(this));
		
		if(getIntent().hasExtra("fromDrawing"))
			fromDrawing = getIntent().getBooleanExtra("fromDrawing", false);

		// When launched from drawing, one view in the layout is hidden.
		if(fromDrawing)
			findViewById(2131428058).setVisibility(View.GONE);
		
        final GridView gridview = (GridView) findViewById(R.id.gridView);
        gridview.setAdapter(new StickerGridAdapter(this));

        gridview.setOnItemClickListener(new StickerItemClickListener(this));

        View backButton = findViewById(R.id.button1);
        backButton.setOnClickListener(new BackClickListener(this));

        View shopButton = findViewById(R.id.button2);
        shopButton.setOnClickListener(new ShopClickListener(this));

        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adBanner);
        if (AdConfig.isAdEnabled() && adLayout != null){
            adLayout.setVisibility(View.VISIBLE);
            TaldetorAdView adView = new TaldetorAdView(this);
            adLayout.addView(adView);
            AdDisplayer.register(this);
            AdHelper.showAd(adView);
        }else{
            adLayout.setVisibility(View.GONE);
        }
    }

    final void startDownload(int position) {
    	DialogUtils.showProgressDialog(this, progressDialog);

        selectedIndex = position;

        // Grid positions start at 0 and file names at 1, so position 0 downloads sticker_1.png
        // under the key sticker_1.
        final String downloadFileUrl = "http://content.example/android/photo/picsin_photo/sticker_v2/sticker_" + (selectedIndex + 1) + ".png";
        String key = "sticker_" + (selectedIndex + 1);

        String storeStorageDir = getString(R.string.photo_store_storage);
        String userDataDirName = getString(R.string.data_directory);
        // Stickers are stored in a stickers_v2 folder below the storage and data directories named
        // by the string resources.
        String downloadDir = storeStorageDir + "/" + userDataDirName + "/stickers_v2";
        
        // The download runs off the UI thread, and its result comes back through
        // StickerDownloadObserver.
        new StickerDownloadThread(this, downloadFileUrl, downloadDir, key).start();
    }
    
    /**
     * Reached through DownloadSucceededRunnable once symbolFilePath is set. It returns the path
     * and symbolType as RESULT_OK extras.
     */
    final void finishWithResult() {
    	DialogUtils.dismissProgressDialog(this, progressDialog);

        Intent data = new Intent();
        data.putExtra("symbolFilePath", symbolFilePath);
        data.putExtra("symbolType", symbolType);
        setResult(Activity.RESULT_OK, data);
        finish();

        Analytics.getInstance(this).trackPageView("sticker:done");
    }
    
}
