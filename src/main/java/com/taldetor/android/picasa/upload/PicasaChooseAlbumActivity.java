/*
 * Lets the user pick an album, or create one, and returns the pick to its caller. onCreate checks
 * the shared transport, wires the list and the new-album button, and starts loading;
 * LoadAlbumsThread runs fetchAlbums off the UI thread, which pages through the feed and posts
 * SetAlbumAdapterRunnable to fill albums. Tapping a row returns its name and feed link through
 * AlbumItemClickListener. The new-album button opens dialog 46, whose create button calls
 * createAlbum, which inserts on a worker and then reloads through startLoading.
 */
package com.taldetor.android.picasa.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.taldetor.android.R;
import com.taldetor.android.picasa.PicasaService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garteto.util.DialogUtils;
import garteto.model.AlbumEntry;
import garteto.model.AlbumFeed;
import garteto.model.FeedUrl;

public class PicasaChooseAlbumActivity extends Activity
{
    private static String logTag = PicasaChooseAlbumActivity.class.getSimpleName()+" - ";

    ListView albumList;

    /**
     * Held as an Activity so that worker threads and helper classes can call runOnUiThread and
     * show dialogs through it.
     */
    Activity context = this;
    /**
     * Replaced by startLoading on each load; fetchAlbums dismisses whichever dialog is current
     * when paging ends or when the user is unknown.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Set by AlbumItemClickListener just before the result is returned; both stay null until a row
     * is tapped.
     */
    String albumName = null;
    String albumFeedLink = null;

    private HttpTransport transport;
    private AlbumFeed albumFeed;

    /**
     * Holds AlbumEntry objects in feed order; the adapter and the click listener read it by
     * position, and only SetAlbumAdapterRunnable refills it, on the UI thread.
     */
    final List albums = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // startLoading later replaces this instance with the dialog it shows.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loadingLabel));
        progressDialog.setCancelable(true);

        transport = PicasaService.getInstance().getTransport();

        // Without a transport nothing can be fetched, so the screen ends at once with
        // RESULT_CANCELED; PicasaUploadPhotoActivity finishes itself on that result too.
        if (transport == null)
        {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
        else
        {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            setContentView(R.layout.picasa_choose_album_scr);
            albumList = (ListView) findViewById(R.id.albumList);

            albumList.setOnItemClickListener(new AlbumItemClickListener(this));

            findViewById(R.id.newAlbumButton).setOnClickListener(new ShowAlbumDialogClickListener(this));

            startLoading();
        }
    }


    /**
     * Runs on the UI thread, from onCreate or from the runnable that createAlbum posts, because it
     * shows a dialog. The isFinishing check keeps a closing screen from showing a dialog or
     * starting another load.
     */
    private void startLoading()
    {
        try {
            if (!isFinishing()) {
                progressDialog = ProgressDialog.show(context,
                        "",
                        getString(R.string.loadingLabel),
                        true,
                        true);


                Thread thread = new LoadAlbumsThread(this);
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on LoadAlbumsThread. The pages are collected into a new list that replaces the shown one
     * on the UI thread, so a reload after createAlbum does not duplicate entries and the list the
     * adapter reads never changes off the UI thread. The adapter is set through runOnUiThread
     * because views may only be touched on the UI thread.
     */
    final void fetchAlbums() throws IOException
    {
        try {
            List fetched = new ArrayList();
            // Paging example: if the first page has a next link, albumUrl moves to it and the loop
            // fetches again; a page without one ends the loop, so three pages cost three requests.
            FeedUrl albumUrl = FeedUrl.fromRelativePath("feed/api/user/default");
            do {
                albumFeed = AlbumFeed.executeGet(transport, albumUrl);
                // The first page's author name fills the shared user only if none is set yet;
                // createAlbum later inserts under that user.
                if (PicasaService.getInstance().getUser() == null)
                    PicasaService.getInstance().setUser(albumFeed.author.name);
                if (albumFeed.albums != null)
                    fetched.addAll(albumFeed.albums);
                if (albumFeed.getNextLink() != null)
                    albumUrl = new FeedUrl(albumFeed.getNextLink());
            } while (albumFeed.getNextLink() != null);


            // Dismissed before the list is posted, so the dialog closes even while the adapter
            // update waits in the UI queue.
            DialogUtils.dismissProgressDialog(context, progressDialog);

            ((Activity)context).runOnUiThread(new SetAlbumAdapterRunnable(this, fetched));
           
        } catch (HttpResponseException e)
        {
            e.printStackTrace();
            if (e instanceof HttpResponseException) {
                int statusCode = e.response.statusCode;
                // The body can be read only once, so it is kept for both the log and the check.
                String body = e.response.parseAsString();
                Log.d(logTag, "upload : getAlbums : statusCode = statusCode error message : " + body);

                // Only a 404 whose body is exactly "Unknown user." shows the error toast; any
                // other status or body is only logged.
                if (statusCode == 404 && body.equals("Unknown user.")) {
                    DialogUtils.dismissProgressDialog(context, progressDialog);

                    ((Activity)context).runOnUiThread(new AlbumErrorRunnable(this));
                }

            }
        } catch (Exception e) {
            // Failures other than HTTP responses are only printed.
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name falls back to the default title. The insert is network I/O, so it runs
     * on a worker thread; after a successful insert the list is reloaded from the UI thread, and
     * an IOException leaves it as it was.
     */
    final void createAlbum(String name, String privacy)
    {
        // Example: a null or "" name keeps the fixed default title, while "Trip" becomes the
        // title.
        String albumName = "Pixora.example";
        if (name != null && !name.equals(""))
            albumName = name;

        final AlbumEntry albumEntry = new AlbumEntry();
        // Access is always set to "private" here, and the AlbumEntry is final so the anonymous
        // thread can capture it.
        albumEntry.access = "private";
        albumEntry.title = albumName;
        new Thread() {
            public void run() {
                try {
                    // The user comes from PicasaService, filled by fetchAlbums during the first
                    // load.
                    AlbumEntry.insert(transport, albumEntry, PicasaService.getInstance().getUser());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Posted back to the UI thread because startLoading shows a dialog; it
                            // fetches every page again into a fresh list.
                            startLoading();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog resultDialog;
        switch (id)
        {
            // Matches the id that ShowAlbumDialogClickListener passes to showDialog. The activity
            // keeps the built dialog for later showDialog calls, so its two fields, and any text
            // left in them, are reused.
            case 46:
                LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                final View textEntryView = factory.inflate(R.layout.picasa_dialog_new_album, null);
                final EditText nameText = (EditText)textEntryView.findViewById(R.id.albumNameText);
                final EditText privacyText = (EditText)textEntryView.findViewById(R.id.albumPrivacyText);
                resultDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.picasaNewAlbumLabel)).setView(textEntryView).setNegativeButton(getResources().getString(R.string.backB), new CancelDialogClickListener(this)).setPositiveButton(getResources().getString(R.string.createAlbumLabel), new CreateAlbumClickListener(this, nameText, privacyText)).create();
                break;
            default:
                resultDialog = super.onCreateDialog(id);
        }
        return resultDialog;
    }
}
