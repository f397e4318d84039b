/*
 * Runs the Picasa album, upload and search screens, the Google image search screen and the Blogger
 * screens under Robolectric against one local HttpServer on which GoogleServices answers for the
 * Google hosts, with TlsProxy carrying their https. Each test builds screens with
 * Robolectric.buildActivity and drives their views. It hands a child screen's outcome back by
 * taking the started intent-for-result and calling receiveResult with the child's code and intent.
 * Background work is awaited with waitFor, which idles the main looper between polls. start and
 * stop bracket every test, setting then clearing the proxy properties, the shared Apache client's
 * routing and the static credentials field.
 */
package com.taldetor.android.picasa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.api.client.apache.ApacheHttpTransport;
import com.sun.net.httpserver.HttpServer;
import com.taldetor.android.R;
import com.taldetor.android.blogger.BloggerOAuthActivity;
import com.taldetor.android.blogger.BloggerWebAuthActivity;
import com.taldetor.android.gallery.activity.GalleryJobsTest;
import com.taldetor.android.gallery.activity.GalleryUploadActivity;
import com.taldetor.android.picasa.upload.PicasaChooseAlbumActivity;
import com.taldetor.android.picasa.upload.PicasaUploadPhotoActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import garteto.http.Environment2;
import garteto.picasa.PicasaSearchFragment;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import picsin.server.ApiServer;
import picsin.server.GoogleAccounts;
import picsin.server.GoogleServices;
import picsin.server.PicasaWeb;
import picsin.server.TlsProxy;

/** The Picasa, Google image search and Blogger jobs, against the replacement of Google's hosts. */
@RunWith(RobolectricTestRunner.class)
public class PicasaJobsTest {
    /**
     * The single server all handlers are registered on; its OS-chosen port is what the proxy
     * properties and TlsProxy point at.
     */
    HttpServer http;
    /**
     * Terminates https for the four host names and forwards the traffic to the plain server's
     * port; its client context also supplies the trust the Apache client needs.
     */
    TlsProxy tls;
    /**
     * Server-side state that tests seed before driving a screen (albums, photos, blogs) and read
     * afterwards to check what the app sent.
     */
    GoogleServices google;
    /** As on the platform from Honeycomb on: a request made on the main thread throws. */
    static final HttpRequestInterceptor NETWORK_ON_MAIN = (request, context) -> {
        // The check runs on the thread issuing the request, so only requests made from the main
        // looper's thread fail; work on background threads passes through.
        if (Looper.getMainLooper().isCurrentThread()) throw new NetworkOnMainThreadException();
    };

    /** The hosts answer here: http through the standard proxy settings, https through TlsProxy. */
    @Before
    public void start() throws Exception {
        // Port 0 makes the system pick a free port, so parallel runs cannot collide; the real port
        // is read back from getAddress.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Handlers are registered before start so no early request can reach an empty server.
        google = new GoogleServices().register(http);
        http.start();
        // TlsProxy gets the plain server's port, so decrypted https for these hosts reaches the
        // same handlers as plain http.
        tls = new TlsProxy(http.getAddress().getPort(), "www.google.com", "picasaweb.google.com", "ajax.googleapis.com", "www.blogger.com").install();
        // These JVM-wide settings send plain http for any host to the local server, which then
        // sees the full target URL and answers for that host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        // google-api-client's Apache client reads no proxy property: it gets the same proxy and trust.
        ApacheHttpTransport.INSTANCE.httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", tls.getPort()));
        // Registering https on 443 with a socket factory from the proxy's client context lets this
        // client accept the certificates TlsProxy presents for the Google names.
        ApacheHttpTransport.INSTANCE.httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new SSLSocketFactory(tls.clientContext().getSocketFactory()), 443));
        // A new process: no sign-in left from an earlier test.
        Field credentials = PicasaAuthAndAlbumsActivity.class.getDeclaredField("credentials");
        // setAccessible lifts access checks so the field can be written whatever its modifier; it
        // is static, hence the null receiver on the next line.
        credentials.setAccessible(true);
        credentials.set(null, null);
    }

    /**
     * Undoes start's global changes so one test's routing and interceptor cannot leak into the
     * next.
     */
    @After
    public void stop() throws Exception {
        // The https pair is cleared too, so any value set during a test is gone even though start
        // sets only the http pair.
        for (String setting : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(setting);
        }
        // The proxy stops first so nothing forwards to the server while it shuts down; stop(0)
        // closes the server without waiting for open exchanges.
        tls.stop();
        http.stop(0);
        ((AbstractHttpClient) ApacheHttpTransport.INSTANCE.httpClient).removeRequestInterceptorByClass(NETWORK_ON_MAIN.getClass());
    }

    /**
     * Only tests calling this get the main-thread check; it is added to the shared client, so stop
     * must remove it by class.
     */
    static void failNetworkOnMain() {
        ((AbstractHttpClient) ApacheHttpTransport.INSTANCE.httpClient).addRequestInterceptor(NETWORK_ON_MAIN);
    }

    /**
     * Polls up to 1000 times, sleeping 10 ms each, so roughly ten seconds plus idle time; each
     * pass idles the main looper so callbacks that background work posts can run.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so an already true condition costs no sleep.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle lets callbacks posted during the final sleep run before the condition is
        // judged; the assertion fails the test on timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Runs the authorization page the screen opened, whose stand-in approves at once, and returns its result. */
    static void authorize(Activity screen, Class<? extends Activity> page, int webViewId) throws Exception {
        // This removes the pending request, so a later get call sees the next one, unlike the peek
        // used in signIn.
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity auth = Robolectric.buildActivity(page, request.intent).setup().get();
        // The page's query extra is the authorization address; fetching it directly stands in for
        // the page loading in a WebView.
        HttpURLConnection approve = (HttpURLConnection) new URL(request.intent.getStringExtra("query")).openConnection();
        // Redirects are not followed so the Location header, where approval sends the browser, can
        // be read.
        approve.setInstanceFollowRedirects(false);
        WebView web = (WebView) auth.findViewById(webViewId);
        // Handing that address to the page's WebViewClient mimics the WebView navigating there; it
        // must return true, meaning the page handled the callback itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, approve.getHeaderField("Location")));
        // Delivers the page's result code and intent to the opening screen as the platform would
        // when the page finishes.
        shadowOf(screen).receiveResult(request.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
    }

    /**
     * The screen launches the authorization page only after its own background work, hence the
     * peek-wait; the screen is returned before it finishes.
     */
    static PicasaAuthAndAlbumsActivity signIn(Intent intent) throws Exception {
        PicasaAuthAndAlbumsActivity screen = Robolectric.buildActivity(PicasaAuthAndAlbumsActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        authorize(screen, PicasaWebAuthentication.class, R.id.picasa_oauth_webview);
        return screen;
    }

    @Test
    public void signInKeepsTheCredentials() throws Exception {
        // From here any request from the main thread throws, so sign-in must do its network work
        // off that thread.
        failNetworkOnMain();
        PicasaAuthAndAlbumsActivity first = signIn(new Intent().putExtra("method", "auth"));
        waitFor(first::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        // A missing token gives null and the next line throws, failing the test before the prefix
        // check.
        String token = first.getSharedPreferences("PicasaPref", 0).getString("credentialsToken", null);
        assertTrue(token.startsWith("access-"));

        // Same extras as the first sign-in: with the saved token the screen must finish OK without
        // starting an authorization page.
        PicasaAuthAndAlbumsActivity again = Robolectric.buildActivity(PicasaAuthAndAlbumsActivity.class, new Intent().putExtra("method", "auth")).setup().get();
        waitFor(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** An upload queued to Picasa: the uploader fetches the picture from the new item's address into the album. */
    @Test
    public void anUploadQueuedToPicasaLandsInTheAlbum() throws Exception {
        // Sign-in must finish first so the Picasa token is stored before the upload job needs it.
        waitFor(signIn(new Intent().putExtra("method", "auth"))::isFinishing);
        ApiServer api = new ApiServer(0).start(); // the /service API and the gallery, photoshare.example among its hosts
        System.setProperty("http.proxyPort", api.getBaseUrl().replaceAll(".*:", ""));
        System.clearProperty(Environment2.BASE_URL_PROPERTY); // the /service API at its default address, through the proxy
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate(); // the session opens again, now through the replacement
        // Creates the app account on the API server that the gallery upload needs.
        GalleryJobsTest.signUp();
        // The preference file name is built from the short app name; this flag makes the queued
        // job also post the picture to Picasa.
        app.getSharedPreferences("sinPref_" + app.getString(R.string.app_name_short), 0).edit().putBoolean("postToPicasa", true).commit();
        // Reports external storage as mounted to the gallery upload screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Three known bytes that the last assertion finds again in the Picasa album.
        File picture = File.createTempFile("queued", ".jpg");
        Files.write(picture.toPath(), new byte[] {9, 8, 7});
        GalleryUploadActivity screen = Robolectric.buildActivity(GalleryUploadActivity.class, new Intent().putExtra("path", picture.getPath()).putExtra("picsInGalleryCategory", "camera")).setup().get();
        screen.findViewById(R.id.gallery_image_upload_button).performClick();
        waitFor(screen::isFinishing);
        // The job class is loaded by name and its constructor opened by reflection, then run on
        // the test thread, so its uploads are done when run returns.
        Constructor<?> job = Class.forName("garteto.gallery.UploadJob").getDeclaredConstructor(Context.class);
        job.setAccessible(true);
        ((Runnable) job.newInstance(app)).run();
        api.stop();
        // The album added last sits at the end of the list, so the newest one is read.
        PicasaWeb.Album album = google.picasa.albums.get(google.picasa.albums.size() - 1);
        assertEquals("imagelab.example", album.title);
        assertArrayEquals(new byte[] {9, 8, 7}, album.photos.get(0).bytes);
    }

    @Test
    public void listsTheAlbumsAndPicksAPhoto() throws Exception {
        failNetworkOnMain();
        // Two albums are seeded with the photo only in Trip, which is added first and so should be
        // position 0 in the grid.
        PicasaWeb.Album trip = google.picasa.addAlbum(GoogleAccounts.USER, "Trip", "private");
        google.picasa.addAlbum(GoogleAccounts.USER, "Home", "private");
        PicasaWeb.Photo lake = google.picasa.addPhoto(trip, "Lake", "image/png", new byte[] {1, 2});
        PicasaAuthAndAlbumsActivity albums = signIn(new Intent().putExtra("method", "get"));
        // albumAdapter is set once the album list has loaded, so its presence marks the end of
        // loading.
        waitFor(() -> albums.albumAdapter != null);
        AdapterView<?> grid = (AdapterView<?>) albums.findViewById(R.id.picasaAlbumGridElement);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(GoogleAccounts.USER, ((TextView) albums.findViewById(R.id.picasaAlbumTitleText)).getText().toString());

        // Position 0 is Trip; the click starts the photos screen for result.
        grid.performItemClick(null, 0, 0);
        IntentForResult open = shadowOf(albums).getNextStartedActivityForResult();
        PicasaAlbumPhotosActivity photos = Robolectric.buildActivity(PicasaAlbumPhotosActivity.class, open.intent).setup().get();
        // The generated HTML calls myAction with each photo's index, so index 0 appearing means
        // the first photo is in the page.
        waitFor(() -> photos.photoHtml.contains("myAction(0)"));
        assertEquals("Trip", photos.titleView.getText().toString());
        ((AlbumImageSelectListener) shadowOf(photos.webView).getJavascriptInterface("obj")).myAction(0);
        // Forwarding the photos result makes the albums screen finish with the same path.
        shadowOf(albums).receiveResult(open.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        // The expected path joins the media address, the s640/ segment and the seeded photo's id.
        assertEquals(PicasaWeb.MEDIA + "s640/" + lake.id, shadowOf(albums).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void uploadsIntoANewAlbum() throws Exception {
        failNetworkOnMain();
        // One existing album, so the chooser starts with a single row and the new one becomes the
        // second.
        google.picasa.addAlbum(GoogleAccounts.USER, "Trip", "private");
        File image = File.createTempFile("upload", ".jpg");
        Files.write(image.toPath(), new byte[] {9, 8, 7});
        // uploadedImgPath is given as a file URI, while localPath is the plain path; the failing
        // case below swaps the URI for the plain path.
        PicasaAuthAndAlbumsActivity start = signIn(new Intent().putExtra("method", "post")
                .putExtra("uploadedImgPath", image.toURI().toString()).putExtra("localPath", image.getPath()));
        waitFor(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
        IntentForResult toUpload = shadowOf(start).getNextStartedActivityForResult();
        PicasaUploadPhotoActivity upload = Robolectric.buildActivity(PicasaUploadPhotoActivity.class, toUpload.intent).setup().get();
        // The progress bar hides once the account name has loaded, which the next assertion
        // checks.
        waitFor(() -> upload.findViewById(R.id.loadingUserNameProgressBar).getVisibility() == View.INVISIBLE);
        assertEquals(GoogleAccounts.USER, ((TextView) upload.findViewById(R.id.picasaUserNameText)).getText().toString());

        upload.findViewById(R.id.chooseAlbumButton).performClick();
        IntentForResult toChoose = shadowOf(upload).getNextStartedActivityForResult();
        PicasaChooseAlbumActivity choose = Robolectric.buildActivity(PicasaChooseAlbumActivity.class, toChoose.intent).setup().get();
        AdapterView<?> list = (AdapterView<?>) choose.findViewById(R.id.albumList);
        waitFor(() -> list.getAdapter() != null);
        // Showing the dialog with this id yields an AlertDialog holding albumNameText, the
        // new-album form.
        choose.showDialog(46);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.albumNameText)).setText("Holiday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the insert request starts.
        shadowOf(Looper.getMainLooper()).idle();
        // waits for the insert without idling the main looper, so the reload it posts starts only once the lock below is held
        for (int i = 0; i < 1000 && !"Holiday".equals(google.picasa.albums.get(google.picasa.albums.size() - 1).title); i++) Thread.sleep(10);
        // The server's reply code synchronizes on the same google.picasa object, so holding it
        // stalls the reload's reply.
        synchronized (google.picasa) { // holds the reload's reply: the row shown stays meanwhile
            // While the reply is stalled, a progress dialog shows and, 200 ms later, the list
            // still has its one old row rather than being cleared.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            Thread.sleep(200);
            assertEquals(1, list.getAdapter().getCount());
        }
        // Once the lock is released the reply arrives and the list shows both albums.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the album just created, Holiday.
        list.performItemClick(null, 1, 1);
        // The chooser's result gives the upload screen its target album.
        shadowOf(upload).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        ((EditText) upload.findViewById(R.id.imageTitleEditText)).setText("Sunset");
        upload.findViewById(R.id.uploadImageButton).performClick();
        waitFor(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The newly created album is last, and must carry the title and photo bytes given on the
        // screens.
        PicasaWeb.Album holiday = google.picasa.albums.get(google.picasa.albums.size() - 1);
        assertEquals("Holiday", holiday.title);
        assertEquals("private", holiday.access);
        assertEquals("Sunset", holiday.photos.get(0).title);
        assertArrayEquals(new byte[] {9, 8, 7}, holiday.photos.get(0).bytes);

        // A path that is no URL: the upload fails and the screen closes as canceled.
        PicasaUploadPhotoActivity bad = Robolectric.buildActivity(PicasaUploadPhotoActivity.class, new Intent(toUpload.intent).putExtra("uploadedImgPath", image.getPath())).setup().get();
        // A fresh upload screen built from a copy of the earlier intent, with only uploadedImgPath
        // changed.
        waitFor(() -> bad.findViewById(R.id.loadingUserNameProgressBar).getVisibility() == View.INVISIBLE);
        bad.findViewById(R.id.chooseAlbumButton).performClick();
        // Reuses the chooser's earlier result with RESULT_OK so this screen has an album without
        // opening a chooser again.
        shadowOf(bad).receiveResult(shadowOf(bad).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        bad.findViewById(R.id.uploadImageButton).performClick();
        waitFor(bad::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
        // The latest dialog, shown during the upload, must be dismissed once it fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The server does not know the account: the chooser says so.
        http.removeContext("/data/");
        // The declared length 13 matches the 13 bytes of the message, so the reply is complete
        // before close.
        http.createContext("/data/", exchange -> { exchange.sendResponseHeaders(404, 13); exchange.getResponseBody().write("Unknown user.".getBytes()); exchange.close(); });
        // A chooser built without extras loads albums from the replaced handler and gets the 404.
        Robolectric.buildActivity(PicasaChooseAlbumActivity.class).setup();
        // The failure must surface as the accountPermissionDenied toast.
        waitFor(() -> upload.getString(R.string.accountPermissionDenied).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheFeaturedPhotosAndSearches() throws Exception {
        // No sign-in is needed: the featured list and search need no account here.
        PicasaSearchImagesActivity search = Robolectric.buildActivity(PicasaSearchImagesActivity.class).setup().get();
        // Index 20 in the HTML means at least 21 featured photos are shown.
        waitFor(() -> search.imagesHtml.contains("myAction(20)"));
        ((EditText) search.findViewById(R.id.picasa_Search_Input)).setText("beach");
        search.findViewById(R.id.btn_search_find).performClick();
        // Index 0 present and 1 absent means the search page shows exactly one result.
        waitFor(() -> search.imagesHtml.contains("myAction(0)") && !search.imagesHtml.contains("myAction(1)"));
        assertEquals("Picasa 'beach'", ((TextView) search.findViewById(R.id.picasa_Gallery_Text)).getText().toString());
        ((SearchImageSelectListener) shadowOf(search.webView).getJavascriptInterface("obj")).myAction(0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The expected path is built from the server's own first result for the same term.
        assertEquals(PicasaWeb.MEDIA + "s640/" + google.picasa.search("beach").get(0).id, shadowOf(search).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void picksAGoogleImageSearchResult() throws Exception {
        GoogleStartActivity start = Robolectric.buildActivity(GoogleStartActivity.class).setup().get();
        PicasaSearchFragment fragment = (PicasaSearchFragment) start.getSupportFragmentManager().findFragmentByTag("picasa_public_fragment_tag");
        // The public fragment first loads one photo; the search below must replace it with the
        // snow result.
        waitFor(() -> fragment.photos.size() == 1);
        ((EditText) start.findViewById(R.id.search_edittext)).setText("snow");
        start.findViewById(R.id.search_button).performClick();
        String snow = PicasaWeb.MEDIA + "s640/" + google.picasa.search("snow").get(0).id;
        // Waiting on the URL as well as the count tells the new result apart from the first one.
        waitFor(() -> fragment.photos.size() == 1 && snow.equals(fragment.photos.get(0).getImageUrl()));
        Object bridge = shadowOf((WebView) start.findViewById(R.id.search_webview)).getJavascriptInterface("obj");
        // The bridge's class is only known at run time, so myAction is found by name;
        // setAccessible allows the call even if that class is not public.
        Method myAction = bridge.getClass().getMethod("myAction", int.class);
        myAction.setAccessible(true);
        myAction.invoke(bridge, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        assertEquals(snow, shadowOf(start).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void postsToTheSecondOfTwoBlogs() throws Exception {
        // Travels is added first and Recipes second, so the list shows Recipes at position 1.
        google.blogger.addBlog(GoogleAccounts.USER, "Travels");
        picsin.server.Blogger.Blog recipes = google.blogger.addBlog(GoogleAccounts.USER, "Recipes");
        // The path is only carried through into the post text and fields checked below.
        String path = PicasaWeb.MEDIA + "s640/5";
        BloggerOAuthActivity blogger = Robolectric.buildActivity(BloggerOAuthActivity.class, new Intent().putExtra("path", path)).setup().get();
        // Authorization runs the Blogger web page and returns its result, after which the blog
        // list is already filled.
        authorize(blogger, BloggerWebAuthActivity.class, R.id.auth_web_view);
        AdapterView<?> blogs = (AdapterView<?>) blogger.findViewById(R.id.blog_list);
        assertEquals(2, blogs.getAdapter().getCount());
        assertEquals("Recipes", blogs.getAdapter().getItem(1));

        // Clicking position 1 posts to Recipes, whose single post is then checked field by field.
        blogs.performItemClick(null, 1, 1);
        waitFor(blogger::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(blogger).getResultCode());
        assertEquals(1, recipes.posts.size());
        // The post text is the path followed by the fixed tag line.
        assertEquals(path + " via PicsIn #picsin #photography #android", recipes.posts.get(0)[1]);
        assertEquals(path, recipes.posts.get(0)[2]);
        assertEquals(GoogleAccounts.USER, recipes.posts.get(0)[3]);

        SharedPreferences bloggerPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("BloggerPrefs", 0);
        // Saved credentials the server will not accept: the screen must give up at once.
        bloggerPrefs.edit().putString("credentialsToken", "revoked").putString("credentialsTokenSecret", "revoked").commit();
        BloggerOAuthActivity refused = Robolectric.buildActivity(BloggerOAuthActivity.class, new Intent().putExtra("path", path)).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        // The refused token is removed from the saved preferences, not kept for the next attempt.
        assertNull(bloggerPrefs.getString("credentialsToken", null));
    }
}
