/*
 * Shows a full-screen grid of collage frame thumbnails loaded from the source named by the
 * "readFrom" extra, and returns the chosen frame. For a given index, loadFrame shows the progress
 * dialog, looks up the frame's local path and starts a DownloadThread. FrameDownloadObserver then
 * writes the downloaded path back into this activity, and finishWithResult returns path, index and
 * readFrom as RESULT_OK extras. The activity also serves as a ShopListener by running the
 * UiRunnables it receives on the UI thread.
 */
package com.taldetor.android.photo.template;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.photo.AdHelper;

import java.util.ArrayList;

import garteto.launcher.AdConfig;
import garteto.frames.FrameAdapter;
import garteto.frames.FrameItem;
import garteto.frames.ShopListener;
import garteto.frames.UiRunnable;
import garteto.util.Analytics;
import garteto.util.DialogUtils;

//@formatter:off
/**
 * 
 * Main class for drawing the layout for
 * available collage frames
 */
//@formatter:on

public class SelectCollageFrameActivity extends Activity implements ShopListener {
    ProgressDialog progressDialog;
	private int selectedIndex = 0;
    /**
     * Set by FrameDownloadObserver from the result map's first key, and returned as the "path"
     * extra.
     */
    String path = null;
    /**
     * Local path for the frame's URL, taken from app storage. If the lookup throws, it keeps its
     * previous value, because the exception is only printed.
     */
    String framePath = null;
    public final Handler handler = new Handler();
    /**
     * Holds CollageTemplate items; both the thumbnail loop and loadFrame cast them to that type.
     */
    private ArrayList frames = null;
    private String readFrom = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.collage_frame_chooser);
        
        Analytics.getInstance(this).trackPageView("collageFrame:onCreate");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.message_loading));
        progressDialog.setCancelable(true);
        
        progressDialog.setOnCancelListener(new ExitOnCancelListener(this));
        
        // Kept so it can be handed back unchanged in the result.
        readFrom = getIntent().getStringExtra("readFrom");
        
        //@formatter:off
        frames = CollageFrameLoader.loadCollageFrames(this, readFrom);

        // One FrameItem is added per template in the same order, so a grid position is also an
        // index into frames.
        FrameAdapter adapter = new FrameAdapter(this, this, frames.size(), R.layout.frame_item_layout, -1, -1, null);

        for(int i = 0; i < frames.size(); i++) {
    		FrameItem item = new FrameItem();
    		item.setThumbnail(((CollageTemplate)frames.get(i)).getThumbnail());
    		adapter.addItem(item);
    	}

        final GridView gridview = (GridView) findViewById(2131428054);
        gridview.setAdapter(adapter);
        //@formatter:on
        
        gridview.setOnItemClickListener(new DownloadItemClickListener(this));

        Button startEditingButton = (Button) findViewById(2131428053);
        startEditingButton.setOnClickListener(new ExitClickListener(this));

        Button cancelButton = (Button) findViewById(R.id.button3);
        cancelButton.setOnClickListener(new CloseClickListener(this));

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

    /**
     * i must be a valid index into frames; it is also returned as the "index" extra.
     */
    void loadFrame(int i) {
    	DialogUtils.showProgressDialog(this, progressDialog);

        selectedIndex = i;

        final String downloadFileUrl = ((CollageTemplate)frames.get(i)).getUrl();
        
        try {
			framePath = com.taldetor.android.AppContext.getInstance().getStorage().getLocalPath(downloadFileUrl);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

        String storeStorageDir = getString(R.string.photo_store_storage);
        String userDataDirName = getString(R.string.data_directory);
        // Unlike stickers, frames are downloaded straight into the data directory with no
        // subfolder.
        String downloadDir = storeStorageDir + "/" + userDataDirName;
        
        new DownloadThread(this, downloadFileUrl, downloadDir).start();
    }
    
    final void finishWithResult() {
    	DialogUtils.dismissProgressDialog(this, progressDialog);

		Analytics.getInstance(this).trackPageView("collageFrame:done");

        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("index", selectedIndex);
        data.putExtra("readFrom", readFrom);
        setResult(Activity.RESULT_OK, data);
        finish();
		// Requests garbage collection after finishing, which may free the loaded frame data.
		System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity without setting a result, so the caller gets Android's default
        // canceled result. The key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();

            Analytics.getInstance(this).trackPageView("collageFrame:exit");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void postToUiThread(UiRunnable algorithm) {
		runOnUiThread(algorithm);
	}
}
