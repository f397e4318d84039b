/*
 * Handles Picasa Web Albums sign-in and album browsing using the Google API client's OAuth 1.0
 * classes. onCreate reads the get or post mode from the activity intent, optionally completes a
 * callback exchange, builds the shared static HTTP transport and restores or starts a session.
 * Starting a session opens OAuthWebFragment, whose client finishes the exchange. In get mode
 * onCreateView pages through the user's album feed into a grid; in post mode a logged-in user is
 * sent to the upload activity. Credentials, transport and listener are static and shared across
 * instances.
 */
package garteto.picasa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.api.client.apache.ApacheHttpTransport;
import com.google.api.client.auth.oauth.OAuthCallbackUrl;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.googleapis.GoogleTransport;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetAccessToken;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetTemporaryToken;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.xml.atom.AtomParser;
import com.taldetor.android.AppLog;
import com.taldetor.android.picasa.PicasaService;
import com.taldetor.android.picasa.adapter.ImageFragment;
import com.taldetor.android.picasa.upload.PicasaUploadPhotoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garteto.model.AlbumEntry;
import garteto.model.AlbumFeed;
import garteto.model.AtomNamespaces;
import garteto.model.FeedUrl;
import garteto.model.PicasaPhoto;
import garteto.util.ImageSelectionListener;

public final class PicasaAuthFragment extends ImageFragment
{
    /**
     * True while a temporary token has been requested but not yet exchanged; restoreSession sets
     * it, and it is cleared before an exchange or on an I/O failure.
     */
    public static boolean authorizing;
    /**
     * Holds the temporary token during authorization and the access token and secret afterwards;
     * createSigner and createParameters read it.
     */
    public static OAuthCredentialsResponse credentials;
    public static ImageSelectionListener listener;
    /**
     * Shared HTTP transport built by initTransport; requests on it are signed once credentials are
     * applied to it.
     */
    public static HttpTransport transport;
    com.taldetor.android.picasa.adapter.ImageGridAdapter adapter;
    /**
     * Album entries gathered by loadAlbums across every page of the feed.
     */
    private final List entries;
    private GridView gridView;
    private String imagePath;
    private boolean loggedIn;
    /**
     * Either get, to browse albums, or post, to upload imagePath; defaults to get.
     */
    public String mode;
    /**
     * Id of the logout menu item; buildMenu and onOptionsItemSelected use the literal 1001
     * directly.
     */
    private final int optionLogout = 1001;
    PicasaGalleryFragment pageHandler;
    private ProgressDialog progressDialog;
    private View rootView;
    private TextView statusText;
    /**
     * token and tokenSecret hold the PicasaPref values most recently read.
     */
    private String token;
    private String tokenSecret;
    
    public PicasaAuthFragment() {
        this.rootView = null;
        this.entries = new ArrayList();
        this.adapter = null;
        this.imagePath = null;
        this.gridView = null;
        this.statusText = null;
        this.mode = "get";
        this.token = null;
        this.tokenSecret = null;
        this.loggedIn = false;
        this.progressDialog = null;
        this.pageHandler = null;
    }
    
    /**
     * Called from both create and prepare, so the logout item appears only while loggedIn is true.
     */
    private void buildMenu(final Menu menu) {
        menu.clear();
        if (this.loggedIn) {
            menu.add(0, 1001, 0, this.getResources().getString(2131296323));
        }
    }
    
    /**
     * Yes and No go to separate listener classes, and the dialog is not cancelable, so Back does
     * not dismiss it.
     */
    private void confirmLogout() {
        final AlertDialog.Builder setPositiveButton = new AlertDialog.Builder(this.getActivity());
        setPositiveButton.setMessage(this.getString(2131296282)).setCancelable(false).setPositiveButton("Yes", new LogoutDialogListener(this)).setNegativeButton("No", new CancelDialogListener(this));
        setPositiveButton.create().show();
    }
    
    /**
     * HMAC signer with the fixed client secret "anonymous". The token secret is added only when
     * credentials exist, so the same method serves the temporary-token request, which has no
     * secret, and later signed requests.
     */
    public static OAuthHmacSigner createSigner() {
        final OAuthHmacSigner oAuthHmacSigner = new OAuthHmacSigner();
        if (PicasaAuthFragment.credentials != null) {
            oAuthHmacSigner.tokenSharedSecret = PicasaAuthFragment.credentials.tokenSecret;
        }
        oAuthHmacSigner.clientSharedSecret = "anonymous";
        return oAuthHmacSigner;
    }
    
    /**
     * Pairs the signer with the current token; credentials must be non-null here, or reading its
     * token throws.
     */
    public static OAuthParameters createParameters() {
        final OAuthParameters oAuthParameters = new OAuthParameters();
        oAuthParameters.consumerKey = "anonymous";
        oAuthParameters.signer = createSigner();
        oAuthParameters.token = PicasaAuthFragment.credentials.token;
        return oAuthParameters;
    }
    
    /**
     * Exchanges the temporary token and verifier from the callback url for an access token, signs
     * the shared transport with it and saves the token and secret in PicasaPref under the keys
     * restoreSession reads.
     */
    private void handleAuthCallback(final String url) {
        try {
            final OAuthCallbackUrl oAuthCallbackUrl = new OAuthCallbackUrl(url);
            final GoogleOAuthGetAccessToken googleOAuthGetAccessToken = new GoogleOAuthGetAccessToken();
            googleOAuthGetAccessToken.temporaryToken = oAuthCallbackUrl.token;
            googleOAuthGetAccessToken.verifier = oAuthCallbackUrl.verifier;
            googleOAuthGetAccessToken.signer = createSigner();
            googleOAuthGetAccessToken.consumerKey = "anonymous";
            PicasaAuthFragment.authorizing = false;
            PicasaAuthFragment.credentials = googleOAuthGetAccessToken.execute();
            createParameters().signRequestsUsingAuthorizationHeader(PicasaAuthFragment.transport);
            final SharedPreferences.Editor edit = this.getActivity().getSharedPreferences("PicasaPref", Context.MODE_PRIVATE).edit();
            edit.putString("credentialsToken", PicasaAuthFragment.credentials.token);
            edit.putString("credentialsTokenSecret", PicasaAuthFragment.credentials.tokenSecret);
            edit.commit();
            this.setLoggedIn();
        }
        catch (Exception ex) {
            // A 400 from the exchange is treated as the user denying access. On any failure the
            // credentials are dropped.
            if (ex instanceof HttpResponseException && ((HttpResponseException)ex).response.statusCode == 400) {
                AppLog.error("PicasaAuthAndAlbumsActivity", "user was click on 'Deny access.'");
            }
            else {
                AppLog.error("PicasaAuthAndAlbumsActivity", "access token exchange failed : " + ex);
                ex.printStackTrace();
            }
            PicasaAuthFragment.credentials = null;
            this.getActivity().runOnUiThread(new EmptyRunnable(this));
        }
    }
    
    /**
     * Client errors 400 to 403 set the activity result to cancelled and a 404 shows a status
     * message; any other exception is only logged.
     */
    private void handleException(final Exception ex) {
        AppLog.error("PicasaAuthAndAlbumsActivity", " : handleException ()");
        ex.printStackTrace();
        if (ex instanceof HttpResponseException) {
            // The inner catch covers cases such as statusText still being null when this runs from
            // restoreSession during onCreate, before onCreateView has set it.
            try {
                final int statusCode = ((HttpResponseException)ex).response.statusCode;
                if (statusCode == 400 || statusCode == 401 || statusCode == 402 || statusCode == 403) {
                    this.getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
                }
                if (statusCode == 404) {
                    this.statusText.setText(this.getString(2131296279));
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
    
    /**
     * Walks the album feed page by page, appending each page's albums and following its next link
     * until a page has none. For example, pages holding 2, 3 and 0 albums give 5 entries after
     * three requests.
     */
    private void loadAlbums() {
        final List entries = this.entries;
        entries.clear();
        try {
            FeedUrl feedUrl = FeedUrl.fromRelativePath("feed/api/user/default");
            AlbumFeed albumFeed;
            do {
                albumFeed = AlbumFeed.executeGet(PicasaAuthFragment.transport, feedUrl);
                // A page without albums adds nothing, but its next link is still followed.
                if (albumFeed.albums != null) {
                    entries.addAll(albumFeed.albums);
                }
                if (albumFeed.getNextLink() != null) {
                    feedUrl = new FeedUrl(albumFeed.getNextLink());
                }
            } while (albumFeed.getNextLink() != null);
            // The author name shown comes from the last page fetched.
            if (!entries.isEmpty()) {
                this.statusText.setText(albumFeed.author.name);
                this.gridView.setAdapter(null);
                this.adapter = new com.taldetor.android.picasa.adapter.ImageGridAdapter(this.getActivity(), this, true, entries.size());
                for (final AlbumEntry albumEntry : (List<AlbumEntry>)entries) {
                    // Each album becomes a PicasaPhoto built from its media group content and
                    // thumbnail URLs, so the grid adapter handles albums like photos.
                    final PicasaPhoto picasaPhoto = new PicasaPhoto();
                    picasaPhoto.setId(albumEntry.id);
                    picasaPhoto.setTitle(albumEntry.title);
                    picasaPhoto.setImageUrl(albumEntry.mediaGroup.content.url);
                    picasaPhoto.setThumbnailUrl(albumEntry.mediaGroup.thumbnail.url);
                    this.adapter.addItem(picasaPhoto);
                }
                this.gridView.setAdapter(this.adapter);
                this.gridView.setOnItemClickListener(new PhotoItemClickListener(this));
                return;
            }
            // With no albums, the empty-state message is shown in place of the author name.
            this.statusText.setText(this.getString(2131296281));
        }
        catch (IOException ex) {
            // A failure partway through paging discards the albums gathered from earlier pages.
            entries.clear();
            this.handleException(ex);
        }
    }
    
    /**
     * Only sets the flag; the menu and the label pick it up the next time they are built.
     */
    public void setLoggedIn() {
        this.loggedIn = true;
    }
    
    /**
     * Exceptions are swallowed, for example when the fragment no longer has a fragment manager.
     */
    final void closeFragment() {
        try {
            final FragmentTransaction beginTransaction = this.getFragmentManager().beginTransaction();
            beginTransaction.remove(this);
            beginTransaction.commit();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Passes the album id and title as the albumId and albumTitle extras on the activity intent,
     * then replaces the container with a new album-photos fragment. That transaction is added to
     * the back stack, so Back returns to this grid.
     */
    final void openAlbum(final String data, final String value) {
        final Intent intent = this.getActivity().getIntent();
        intent.putExtra("albumId", data);
        intent.putExtra("albumTitle", value);
        final PicasaAlbumPhotosFragment picasaAlbumPhotosFragment = new PicasaAlbumPhotosFragment();
        final FragmentTransaction beginTransaction = this.getFragmentManager().beginTransaction();
        beginTransaction.addToBackStack(null);
        beginTransaction.replace(2131427922, picasaAlbumPhotosFragment);
        beginTransaction.commit();
    }
    
    /**
     * Has three outcomes. Stored token and secret rebuild the credentials and sign the transport.
     * Failing that, while authorizing or without credentials, a new temporary token is requested
     * and the authorization page is opened. Otherwise nothing changes.
     */
    private void restoreSession() {
        try {
            final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
            this.token = sharedPreferences.getString("credentialsToken", null);
            this.tokenSecret = sharedPreferences.getString("credentialsTokenSecret", null);
            if (this.token != null && this.tokenSecret != null) {
                PicasaAuthFragment.credentials = new OAuthCredentialsResponse();
                PicasaAuthFragment.credentials.token = this.token;
                PicasaAuthFragment.credentials.tokenSecret = this.tokenSecret;
                createParameters().signRequestsUsingAuthorizationHeader(PicasaAuthFragment.transport);
                this.setLoggedIn();
            }
            else if (PicasaAuthFragment.authorizing || PicasaAuthFragment.credentials == null) {
                // no stored session: request a temporary token and show the authorization page
                this.loggedIn = false;
                final GoogleOAuthGetTemporaryToken googleOAuthGetTemporaryToken = new GoogleOAuthGetTemporaryToken();
                googleOAuthGetTemporaryToken.signer = createSigner();
                googleOAuthGetTemporaryToken.consumerKey = "anonymous";
                googleOAuthGetTemporaryToken.scope = "https://picasaweb.google.com/data/";
                googleOAuthGetTemporaryToken.displayName = "Picasa Android";
                googleOAuthGetTemporaryToken.callback = "picasa-android:///";
                // authorizing is set before execute runs, so the catch below can undo it if the
                // request fails.
                PicasaAuthFragment.authorizing = true;
                // credentials now holds the temporary token, not an access token; the web view
                // client's exchange later replaces it.
                PicasaAuthFragment.credentials = googleOAuthGetTemporaryToken.execute();
                final GoogleOAuthAuthorizeTemporaryTokenUrl googleOAuthAuthorizeTemporaryTokenUrl = new GoogleOAuthAuthorizeTemporaryTokenUrl();
                googleOAuthAuthorizeTemporaryTokenUrl.temporaryToken = PicasaAuthFragment.credentials.token;
                // The authorization URL travels in the intent's query extra, which
                // OAuthWebFragment reads and loads.
                this.getActivity().getIntent().putExtra("query", googleOAuthAuthorizeTemporaryTokenUrl.build().toString());
                final OAuthWebFragment oAuthWebFragment = new OAuthWebFragment();
                // Setting this fragment as the target lets the web view client read mode and call
                // setLoggedIn and uploadPhoto after the exchange.
                oAuthWebFragment.setTargetFragment(this, 0);
                final FragmentTransaction beginTransaction = this.getFragmentManager().beginTransaction();
                beginTransaction.replace(2131427922, oAuthWebFragment);
                beginTransaction.commit();
            }
        }
        catch (IOException ex) {
            // Any I/O failure wipes the stored keys and the static authorization state, so the
            // next attempt starts fresh; putString with null removes a key.
            final SharedPreferences.Editor edit = this.getActivity().getSharedPreferences("PicasaPref", Context.MODE_PRIVATE).edit();
            edit.putString("credentialsToken", null);
            edit.putString("credentialsTokenSecret", null);
            edit.commit();
            if (PicasaAuthFragment.credentials != null) {
                PicasaAuthFragment.credentials = null;
            }
            if (PicasaAuthFragment.authorizing) {
                PicasaAuthFragment.authorizing = false;
            }
            this.handleException(ex);
        }
    }
    
    /**
     * Routes the client library through the Apache low-level transport. It then sets the
     * application name and GData version 2 headers, registers an Atom parser with the model
     * namespaces and shares the transport with the service singleton. Each call builds a new
     * transport, which restoreSession signs because it runs after this call in onCreate.
     */
    public void initTransport() {
        HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
        PicasaAuthFragment.transport = GoogleTransport.create();
        final GoogleHeaders googleHeaders = (GoogleHeaders)PicasaAuthFragment.transport.defaultHeaders;
        googleHeaders.setApplicationName("Picasa Android");
        googleHeaders.gdataVersion = "2";
        final AtomParser atomParser = new AtomParser();
        atomParser.namespaceDictionary = AtomNamespaces.DICTIONARY;
        PicasaAuthFragment.transport.addParser(atomParser);
        PicasaService.getInstance().setTransport(PicasaAuthFragment.transport);
    }
    
    /**
     * The activity must implement ImageSelectionListener; it is stored in a static field that all
     * instances share.
     */
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            PicasaAuthFragment.listener = (ImageSelectionListener)activity;
        }
        catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement OnImageSelectedListener");
        }
    }
    
    /**
     * Order matters here: a flagged callback exchange runs first, then initTransport builds the
     * transport that restoreSession signs and uses.
     */
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getActivity().getIntent();
        if (intent.hasExtra("method")) {
            this.mode = intent.getStringExtra("method");
        }
        else {
            AppLog.error("PicasaAuthAndAlbumsActivity", " method must be added ('get' or 'post')");
            this.mode = "get";
        }
        if ("post".equals(this.mode)) {
            // post mode requires the uploadedImgPath extra; without it, creation fails with
            // IllegalStateException.
            if (!intent.hasExtra("uploadedImgPath")) {
                AppLog.error("PicasaAuthAndAlbumsActivity", " You must specify uploaded img path as your mehod is 'post'");
                throw new IllegalStateException();
            }
            this.imagePath = intent.getStringExtra("uploadedImgPath");
        }
        if (intent.getBooleanExtra("isAuthenticated", false)) {
            this.handleAuthCallback(intent.getStringExtra("url"));
        }
        this.initTransport();
        this.restoreSession();
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setCancelable(true);
        this.progressDialog.setMessage(this.getString(2131296345));
        // Without this the menu callbacks would not run, so buildMenu could not add the logout
        // item.
        this.setHasOptionsMenu(true);
    }
    
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        this.buildMenu(menu);
    }
    
    /**
     * On OutOfMemoryError, one garbage collection is requested and inflation is retried once; a
     * second failure propagates.
     */
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        try {
            this.rootView = layoutInflater.inflate(2130903134, null);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            this.rootView = layoutInflater.inflate(2130903134, null);
        }
        // get mode wires the reload and close buttons and loads the albums at once; post mode
        // makes sure the service has the static transport and uploads if already logged in.
        if ("get".equals(this.mode)) {
            this.rootView.findViewById(2131427920).setOnClickListener(new ReloadClickListener(this));
            this.rootView.findViewById(2131427918).setOnClickListener(new CloseClickListener(this));
            this.gridView = (GridView)this.rootView.findViewById(2131427921);
            this.statusText = (TextView)this.rootView.findViewById(2131427882);
            this.loadAlbums();
        }
        else if ("post".equals(this.mode)) {
            // There are three cases: a transport exists but the service has none, so it is shared;
            // no transport exists, so one is built; both are set, so nothing is done.
            if (PicasaAuthFragment.transport != null && PicasaService.getInstance().getTransport() == null) {
                PicasaService.getInstance().setTransport(PicasaAuthFragment.transport);
            }
            else if (PicasaAuthFragment.transport == null) {
                this.initTransport();
            }
            Log.d("PicasaAuthAndAlbumsActivity", "isLogedIn = " + this.loggedIn + " authenticated() : transport = " + PicasaAuthFragment.transport);
            if (this.loggedIn) {
                this.uploadPhoto();
            }
        }
        // The label reflects loggedIn as it stands now, before the stored credentials are read
        // again below.
        if (!this.loggedIn) {
            ((TextView)this.rootView.findViewById(2131427916)).setText(2131296344);
        }
        else {
            ((TextView)this.rootView.findViewById(2131427916)).setText(2131296341);
        }
        // Stored credentials are read again, so a token saved by the web view client since
        // onCreate is picked up and the transport is signed again.
        final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
        this.token = sharedPreferences.getString("credentialsToken", null);
        this.tokenSecret = sharedPreferences.getString("credentialsTokenSecret", null);
        if (this.token != null && this.tokenSecret != null) {
            PicasaAuthFragment.credentials = new OAuthCredentialsResponse();
            PicasaAuthFragment.credentials.token = this.token;
            PicasaAuthFragment.credentials.tokenSecret = this.tokenSecret;
            createParameters().signRequestsUsingAuthorizationHeader(PicasaAuthFragment.transport);
            this.setLoggedIn();
        }
        return this.rootView;
    }
    
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Logout asks for confirmation first; the item is then passed on to the superclass handler
        // in every case.
        if (menuItem.getItemId() == 1001) {
            this.confirmLogout();
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.buildMenu(menu);
    }
    
    public void setPageHandler(final PicasaGalleryFragment pageHandler) {
        this.pageHandler = pageHandler;
    }
    
    /**
     * Starts the upload activity with request code 169 and the image path, then removes this
     * fragment from its manager.
     */
    public void uploadPhoto() {
        final Intent intent = new Intent(this.getActivity(), PicasaUploadPhotoActivity.class);
        intent.putExtra("uploadedImgPath", this.imagePath);
        this.startActivityForResult(intent, 169);
        this.closeFragment();
    }
}
