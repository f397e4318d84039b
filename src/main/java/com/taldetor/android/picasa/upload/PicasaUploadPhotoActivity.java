/*
 * Uploads one image to an album the user picks, then returns the outcome to its caller. onCreate
 * requires the uploadedImgPath and localPath extras, checks the shared transport, and starts
 * loadUserFeed on a worker, which posts the thumbnail and the user name to the UI thread. The
 * choose-album button starts PicasaChooseAlbumActivity, and onActivityResult stores the returned
 * name and feed link and refreshes the album label. The upload button runs uploadPhoto on
 * UploadPhotoThread, and UploadResultRunnable finishes with RESULT_OK or RESULT_CANCELED.
 */
package com.taldetor.android.picasa.upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.client.http.HttpTransport;
import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.picasa.PicasaService;

import java.net.MalformedURLException;
import java.net.URL;

import garteto.util.DialogUtils;
import garteto.model.AlbumFeed;
import garteto.model.FeedUrl;
import garteto.model.PhotoEntry;

public class PicasaUploadPhotoActivity extends Activity
{
    public static final String logTag = PicasaUploadPhotoActivity.class.getSimpleName()+" - ";

    Activity context = this;
    /**
     * Written by the loadUserFeed worker before it posts UpdateTitleRunnable, which reads the
     * author name from it.
     */
    AlbumFeed albumFeed;
    HttpTransport transport;


    ImageView thumbnail;

    EditText titleEdit = null;

    /**
     * uploadedImgPath is read as a URL and uploaded by uploadPhoto; localPath is only decoded for
     * the thumbnail.
     */
    String uploadedImgPath = "";
    String localPath = "";
    /**
     * When title is blank or whitespace only, uploadPhoto falls back to a fixed default title.
     */
    String title = "";
    /**
     * albumName gates the upload button and drives updateAlbumView. Both it and albumFeedLink come
     * from onActivityResult, and albumFeedLink is the target passed to PhotoEntry.upload.
     */
    String albumName = "";
    private String albumFeedLink = "";

    private Button uploadButton;
    /**
     * Shared by the loading and upload steps: UploadClickListener replaces it, and workers,
     * listeners and onPause dismiss whichever dialog is current.
     */
    ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final Intent intent = getIntent();
        // Both extras are required; a missing one throws IllegalStateException before any layout
        // is set.
        if (intent.hasExtra("uploadedImgPath"))
        {
            uploadedImgPath =  intent.getStringExtra("uploadedImgPath");
            AppLog.debug(logTag, "onCreate() - uploadedImgPath: " + uploadedImgPath);
        } 
        else 
        {
            AppLog.debug(logTag, "uploaded img path was not set.");
            throw new IllegalStateException();
        }

        if (intent.hasExtra("localPath")) 
        {
            localPath = intent.getStringExtra("localPath");
            AppLog.debug(logTag, "onCreate() - localPath: " + localPath);
        } 
        else 
        {
            AppLog.debug(logTag, "localPath was not set.");
            throw new IllegalStateException();
        }

        setContentView(R.layout.picasa_upload_photo_scr);


        transport = PicasaService.getInstance().getTransport();

        // Without a transport the screen ends at once with RESULT_CANCELED and no worker is
        // started.
        if (transport == null) 
        {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } 
        else 
        {
            thumbnail = (ImageView) findViewById(R.id.uploadImage);

            titleEdit = (EditText)findViewById(R.id.imageTitleEditText);

            uploadButton = (Button)findViewById(R.id.uploadImageButton);

            titleEdit.addTextChangedListener(new TitleTextWatcher(this));

            uploadButton.setOnClickListener(new UploadClickListener(this));

            findViewById(R.id.chooseAlbumButton).setOnClickListener(new ChooseAlbumClickListener(this));

            // Cancelling this loading dialog runs LoadFeedCancelListener, which finishes the
            // screen with result 170.
            progressDialog = ProgressDialog.show(context, "", getString(R.string.loadingLabel), true, true, new LoadFeedCancelListener(this));

            new Thread() {
                public void run() {
                    loadUserFeed();
                }
            }.start();
        }
    }


    final void updateAlbumView()
    {
        // Null or empty means no album has been chosen yet, so the label is cleared and the first
        // selector drawable is used; otherwise the name and the other drawable are shown. It
        // touches views, so it runs through UpdateAlbumViewRunnable.
        if ((albumName == null) || (albumName.equals("")))
        {
            ((TextView) findViewById(R.id.currentAlbumNameText)).setText("");
            ((Button) findViewById(R.id.albumSelectorButton)).setBackgroundResource(R.drawable.upload_pics_choose_album_selector);
        }
        else
        {
            ((TextView) findViewById(R.id.currentAlbumNameText)).setText(this.albumName);
            ((Button) findViewById(R.id.albumSelectorButton)).setBackgroundResource(R.drawable.upload_pics_choose_another_selector);
        }
    }

    /**
     * Runs on a worker thread started from onCreate after it shows the progress dialog, so both
     * runOnUiThread calls post their runnables to the UI thread, in order. Any failure ends the
     * activity with RESULT_CANCELED.
     */
    private void loadUserFeed()
    {
        try
        {
            // Skips all work if the screen is already closing, for example after
            // LoadFeedCancelListener finished it.
            if (!isFinishing())
            {
                ((Activity)context).runOnUiThread(new LoadThumbnailRunnable(this));

                FeedUrl albumUrl = FeedUrl.fromRelativePath("feed/api/user/default");
                // Blocking network fetch of the user's feed; this screen uses only its author
                // name.
                albumFeed = AlbumFeed.executeGet(transport, albumUrl);

                ((Activity)context).runOnUiThread(new UpdateTitleRunnable(this));

                DialogUtils.dismissProgressDialog(context, progressDialog);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DialogUtils.dismissProgressDialog(context, progressDialog);
            // The worker cannot finish the activity's UI directly, so setting the result and
            // finishing are posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    /**
     * Runs on UploadPhotoThread. A path that is not a valid URL throws MalformedURLException
     * before any upload, and UploadPhotoThread then ends the screen with RESULT_CANCELED.
     */
    final void uploadPhoto(HttpTransport tr, String path)
            throws MalformedURLException
    {
        URL url = new URL(path);
        // Example: the title "  " trims to "" and is replaced by the fixed default, while "Beach"
        // is sent as typed.
        PhotoEntry photo = PhotoEntry.upload(tr, albumFeedLink, url, (("".equals(title.trim()))?("Pixora Image Lab"):(title)));

        // Dismissed before the result is posted, so the dialog is gone when UploadResultRunnable
        // finishes the screen.
        DialogUtils.dismissProgressDialog(context, progressDialog);

        ((Activity)context).runOnUiThread(new UploadResultRunnable(this, photo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 134 is ChooseAlbumClickListener.CHOOSE_ALBUM_REQUEST; only that request's RESULT_OK
        // carries the album extras.
        if ((resultCode == RESULT_OK) && (requestCode == 134))
        {
            // This callback already runs on the UI thread, so the posted UpdateAlbumViewRunnable
            // runs at once.
            this.albumName = data.getExtras().getString("currentAlbumName");
            this.albumFeedLink = data.getExtras().getString("currentAlbumFeedLink");

            ((Activity)context).runOnUiThread(new UpdateAlbumViewRunnable(this));
        }
        // A cancelled child result from any request also ends this screen with RESULT_CANCELED;
        // the album chooser returns it when it has no transport.
        if (resultCode == RESULT_CANCELED)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back reports result 170 with an empty intent, the same code LoadFeedCancelListener uses,
        // and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AppLog.debug(logTag, "Finishing " + logTag);
            setResult(170, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the current progress dialog whenever the screen leaves the foreground, whether it
        // is loading or uploading.
        DialogUtils.dismissProgressDialog(context, progressDialog);
    }
}
