/*
 * Uploads an image to Picasa using the OAuth token pair stored in "PicasaPref". uploadImage reuses
 * the transport shared through PicasaService, or builds one, and signs its requests with the
 * stored credentials. It then looks for the target album across every page of the user's album
 * feed and creates a private album when none matches. Finally it uploads the photo to that album's
 * feed link. The credentials are static, so every instance shares the most recently loaded pair.
 */
package com.taldetor.android.picasa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.api.client.apache.ApacheHttpTransport;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.googleapis.GoogleTransport;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.xml.atom.AtomParser;

import com.taldetor.android.AppLog;

import garteto.model.AlbumEntry;
import garteto.model.AlbumFeed;
import garteto.model.AtomNamespaces;
import garteto.model.FeedUrl;
import garteto.model.PhotoEntry;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class PicasaUploader
{
    /**
     * Shared by all instances; createAuthParameters dereferences it, so it must be set before that
     * is called.
     */
    private static OAuthCredentialsResponse credentials;
    private static final String LOG_TAG;
    private String albumName;
    private Context context;
    /**
     * Holds the last album feed page fetched, which findAlbum uses to follow the paging links.
     */
    private AlbumFeed feed;
    private String imagePath;
    private String token;
    private String tokenSecret;
    private HttpTransport transport;
    
    static {
        LOG_TAG = String.valueOf(PicasaUploader.class.getSimpleName()) + "--   ";
    }
    
    public PicasaUploader(final Context context, final String imagePath) {
        super();
        this.albumName = "imagelab.example";
        this.context = context;
        this.imagePath = imagePath;
    }
    
    /**
     * Returns the first album whose title equals albumName, or null when none matches or any error
     * occurs. Because the first page also records the album post link in PicasaService, this must
     * run before getOrCreateAlbum, which posts to that link.
     */
    private AlbumEntry findAlbum() throws IOException {
        try {
            final ArrayList<AlbumEntry> list = new ArrayList<AlbumEntry>();
            FeedUrl feedUrl = FeedUrl.fromRelativePath("feed/api/user/default");
            // collect the user's albums while the feed reports a next page
            do {
                this.feed = AlbumFeed.executeGet(this.transport, feedUrl);
                if (PicasaService.getInstance().getAlbumPostLink() == null) {
                    PicasaService.getInstance().setAlbumPostLink(this.feed.getPostLink());
                }
                if (this.feed.albums != null) {
                    list.addAll(this.feed.albums);
                }
                if (this.feed.getNextLink() != null) {
                    feedUrl = new FeedUrl(this.feed.getNextLink());
                }
            } while (this.feed.getNextLink() != null);
            // Matching happens only after every page has been collected, so a match on a later
            // page is still found.
            final Iterator<AlbumEntry> iterator = list.iterator();
            while (iterator.hasNext()) {
                final AlbumEntry albumEntry = iterator.next();
                if (albumEntry.title.equals(this.albumName)) {
                    return albumEntry;
                }
            }
            return null;
        }
        catch (HttpResponseException ex) {
            ex.printStackTrace();
            if (ex instanceof HttpResponseException) {
                final int statusCode = ex.response.statusCode;
                Log.d(PicasaUploader.LOG_TAG, "upload : getAlbums : statusCode = statusCode error message : " + ex.response.parseAsString());
                // A 404 with the body "Unknown user." logs a message from the app's resources;
                // every failure path returns null.
                if (statusCode == 404 && ex.response.parseAsString().equals("Unknown user.")) {
                    AppLog.error(PicasaUploader.LOG_TAG, this.context.getString(2131296280));
                    return null;
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return null;
    }
    
    /**
     * The token secret is added only when credentials exist; the client secret is a fixed value.
     */
    private static OAuthHmacSigner createSigner() {
        final OAuthHmacSigner oAuthHmacSigner = new OAuthHmacSigner();
        if (PicasaUploader.credentials != null) {
            oAuthHmacSigner.tokenSharedSecret = PicasaUploader.credentials.tokenSecret;
        }
        oAuthHmacSigner.clientSharedSecret = "anonymous";
        return oAuthHmacSigner;
    }
    
    private static OAuthParameters createAuthParameters() {
        final OAuthParameters oAuthParameters = new OAuthParameters();
        oAuthParameters.consumerKey = "anonymous";
        oAuthParameters.signer = createSigner();
        oAuthParameters.token = PicasaUploader.credentials.token;
        return oAuthParameters;
    }
    
    /**
     * Inserts a new private album named after title, using the default album name when title is
     * null or empty, and returns it. It returns null when the insert throws IOException. It
     * depends on the post link that findAlbum stored earlier.
     */
    private AlbumEntry getOrCreateAlbum(final String title, final String summary) {
        final String albumName = (title != null && !title.equals("")) ? title : "imagelab.example";
        final AlbumEntry albumEntry = new AlbumEntry();
        albumEntry.access = "private";
        albumEntry.title = albumName;
        AlbumEntry created;
        try {
            created = AlbumEntry.insert(this.transport, albumEntry, PicasaService.getInstance().getAlbumPostLink());
        }
        catch (IOException ex) {
            ex.printStackTrace();
            created = null;
        }
        return created;
    }
    
    /**
     * Sets the Apache low-level transport process-wide, then builds a transport with GData version
     * 2 headers and an Atom parser that uses the model's namespace dictionary. The transport is
     * stored in PicasaService so later uploads reuse it.
     */
    public HttpTransport createTransport() {
        HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
        final HttpTransport httpTransport = GoogleTransport.create();
        final GoogleHeaders googleHeaders = (GoogleHeaders)httpTransport.defaultHeaders;
        googleHeaders.setApplicationName("Picasa Android");
        googleHeaders.gdataVersion = "2";
        final AtomParser atomParser = new AtomParser();
        atomParser.namespaceDictionary = AtomNamespaces.DICTIONARY;
        httpTransport.addParser(atomParser);
        PicasaService.getInstance().setTransport(httpTransport);
        return httpTransport;
    }
    
    /**
     * Returns true only if PhotoEntry.upload returns an entry. It returns false without any
     * network call when the token or secret is missing, and returns false on any exception.
     */
    public boolean uploadImage() {
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
        this.token = sharedPreferences.getString("credentialsToken", null);
        this.tokenSecret = sharedPreferences.getString("credentialsTokenSecret", null);
        PhotoEntry photoEntry;
        try {
            this.transport = PicasaService.getInstance().getTransport();
            if (this.transport == null) {
                this.transport = this.createTransport();
            }
            if (this.token != null && this.tokenSecret != null) {
                PicasaUploader.credentials = new OAuthCredentialsResponse();
                PicasaUploader.credentials.token = this.token;
                PicasaUploader.credentials.tokenSecret = this.tokenSecret;
                // Every later request on the transport, including the album lookup, carries the
                // OAuth authorization header.
                createAuthParameters().signRequestsUsingAuthorizationHeader(this.transport);
                final AlbumEntry album = this.findAlbum();
                String feedLink;
                if (album != null) {
                    feedLink = album.getFeedLink();
                }
                else {
                    // If the album cannot be created, the null result fails here, and the catch
                    // below turns that into a false return.
                    feedLink = this.getOrCreateAlbum("imagelab.example", "").getFeedLink();
                }
                AppLog.debug(PicasaUploader.LOG_TAG, " albumFeedLink=  " + feedLink + " uploadedImgPath= " + this.imagePath);
                // imagePath must be a URL string; a plain file path makes this constructor throw,
                // which ends in a false return.
                final URL url = new URL(this.imagePath);
                photoEntry = PhotoEntry.upload(this.transport, feedLink, url, "Image Lab");
            }
            else {
                photoEntry = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            photoEntry = null;
        }
        return photoEntry != null;
    }
}
