/*
 * Signs in to Picasa Web Albums with OAuth 1.0, then acts on the required "method" extra. "get"
 * lists the user's albums, "post" passes the original intent on to the upload screen, and "auth"
 * just reports success. The shared HttpTransport is built first and registered with PicasaService.
 * If a token and secret are stored in the "PicasaPref" preferences, they sign it directly.
 * Otherwise a temporary token is fetched and PicasaWebAuthentication authorizes it, and
 * onActivityResult trades the callback for an access token and saves it. Network work runs on
 * plain threads, whose view and activity steps are posted back with runOnUiThread.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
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
import com.taldetor.android.picasa.adapter.ImageActivity;
import com.taldetor.android.picasa.adapter.ImageGridAdapter;
import com.taldetor.android.picasa.upload.PicasaUploadPhotoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garteto.util.ToastUtils;
import garteto.model.AlbumEntry;
import garteto.model.AtomNamespaces;
import garteto.model.FeedUrl;
import garteto.model.PicasaPhoto;
import garteto.model.AlbumFeed;

public final class PicasaAuthAndAlbumsActivity extends ImageActivity {

	/**
	 * Static and registered with PicasaService, so it outlives this activity. Requests are signed
	 * by whichever credentials were applied to it last.
	 */
	public static HttpTransport transport;

	/**
	 * Filled on a worker thread and read on the UI thread only after the worker posts its
	 * runnable.
	 */
	private final List albums = new ArrayList();

	ImageGridAdapter albumAdapter = null;

	private GridView albumGrid = null;
	private TextView statusView = null;

	private String method = "get";

	/**
	 * OAuth state shared by all instances. tokenRequested is true from the start of a
	 * temporary-token request until the access token exchange begins or a failure resets it.
	 */
	private static boolean tokenRequested = false;
	private static OAuthCredentialsResponse credentials;

	private String token = null;
	private String tokenSecret = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		if(intent.hasExtra("method")){
			method = intent.getStringExtra("method");
		} else {
			AppLog.debug("PicasaAuthAndAlbumsActivity", " method must be added ('get' or 'post')");
			// Without a method this activity has nothing to do after signing in, so creation
			// stops.
			throw new IllegalStateException();
		}

		// The transport must exist before authenticate, which signs it. authenticate makes network
		// requests, so it runs on a worker thread and posts its view and activity steps back.
		initTransport();

		new Thread() {
			public void run() {
				authenticate();
			}
		}.start();
	}

	public void initTransport() {
		HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
		transport = GoogleTransport.create();
		GoogleHeaders headers = (GoogleHeaders) transport.defaultHeaders;
		headers.setApplicationName("Picasa Android");
		headers.gdataVersion = "2";
		AtomParser parser = new AtomParser();
		parser.namespaceDictionary = AtomNamespaces.DICTIONARY;
		transport.addParser(parser);

		PicasaService.getInstance().setTransport(transport);
	}

	private void authenticate() {
		try {
			SharedPreferences sharedpreferences = getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);

			token = sharedpreferences.getString("credentialsToken", null);
			tokenSecret = sharedpreferences.getString("credentialsTokenSecret", null);

			if (token == null || tokenSecret == null) {
				// A new temporary token is requested only when one was asked for before or when
				// there are no credentials. Otherwise nothing is started.
				if (tokenRequested || credentials == null) {
					GoogleOAuthGetTemporaryToken authGetToken = new GoogleOAuthGetTemporaryToken();
					// Cleared before createSigner so the temporary-token request is signed with
					// the client secret alone.
					credentials = null;
					authGetToken.signer = createSigner();
					authGetToken.consumerKey = "anonymous";
					authGetToken.scope = "https://picasaweb.google.com/data/";
					authGetToken.displayName = "Picasa Android";
					authGetToken.callback = "picasa-android:///";
					tokenRequested = true;

					// This is a blocking network call. An IOException here skips to the handler
					// below, which resets all stored state.
					credentials = authGetToken.execute();

					GoogleOAuthAuthorizeTemporaryTokenUrl tokenUrl = new GoogleOAuthAuthorizeTemporaryTokenUrl();
					tokenUrl.temporaryToken = credentials.token;

					final Intent intent = new Intent(this, PicasaWebAuthentication.class);
					intent.putExtra("query", tokenUrl.build().toString());
					runOnUiThread(new Runnable() {
						public void run() {
							// The result comes back to onActivityResult under request code 110.
							startActivityForResult(intent, 110);
						}
					});
				}
			} else {
				System.out.println("PicasaAuthAndAlbumsActivity : gotAccount : OAuth = true.");
				// Rebuilds credentials from the stored pair so createOAuthParameters can read
				// them. Signing the transport adds an OAuth Authorization header to every later
				// request.
				credentials = new OAuthCredentialsResponse();
				credentials.token = token;
				credentials.tokenSecret = tokenSecret;
				createOAuthParameters().signRequestsUsingAuthorizationHeader(transport);

				runOnUiThread(new Runnable() {
					public void run() {
						onAuthenticated();
					}
				});
			}

		} catch (final IOException e) {
			// Clears the stored pair and resets the static state, so the next authenticate starts
			// the OAuth flow again from the start.
			SharedPreferences settings = getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("credentialsToken", null);
			editor.putString("credentialsTokenSecret", null);
			editor.commit();
			if (credentials != null) {
				credentials = null;
			}
			if (tokenRequested) {
				tokenRequested = false;
			}

			runOnUiThread(new Runnable() {
				public void run() {
					handleException(e);
				}
			});
		}
	}

	/**
	 * Adds the token secret only when credentials exist. The temporary-token request is therefore
	 * signed with the client secret alone, and later requests with both secrets.
	 */
	private static OAuthHmacSigner createSigner() {
		OAuthHmacSigner signer = new OAuthHmacSigner();
		if (credentials != null)
			signer.tokenSharedSecret = credentials.tokenSecret;
		signer.clientSharedSecret = "anonymous";
		return signer;
	}

	/**
	 * Requires non-null credentials, or credentials.token throws a NullPointerException.
	 */
	private static OAuthParameters createOAuthParameters() {
		OAuthParameters authorizer = new OAuthParameters();
		authorizer.consumerKey = "anonymous";
		authorizer.signer = createSigner();
		authorizer.token = credentials.token;
		return authorizer;
	}

	/**
	 * Runs on the UI thread. Any other method value leaves the activity as it is.
	 */
	private void onAuthenticated() {
		if("get".equals(method)){

			setContentView(2130903134);

			albumGrid = (GridView) findViewById(R.id.picasaAlbumGridElement);
			statusView = (TextView) findViewById(R.id.picasaAlbumTitleText);

			new Thread() {
				public void run() {
					loadAlbums();
				}
			}.start();
		} else if("post".equals(method)) {

            // Registers the static transport with PicasaService again if the service has none, or
            // builds a new one when the static field is null.
            if (transport != null && PicasaService.getInstance().getTransport() == null) {
                PicasaService.getInstance().setTransport(transport);
            }
            else if (transport == null) {
                initTransport();
            }
			System.out.println("PicasaAuthAndAlbumsActivity authenticated() : transport = "
					+ transport);

			startUpload();
		} else if("auth".equals(method)){
			// With "auth", the caller only learns that sign-in succeeded.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void loadAlbums() {

		// Cleared first so that a reload does not duplicate albums.
		albums.clear();
		try {
			FeedUrl feedUrl = FeedUrl.fromRelativePath("feed/api/user/default");
			AlbumFeed feed;
			// Follows the feed's next link while there is one, collecting albums from every
			// fetched page.
			do {
				feed = AlbumFeed.executeGet(transport, feedUrl);
				if(feed.albums != null){
					albums.addAll(feed.albums);
				}
				// Paging: a page with a next link leads to fetching that link, and the loop stops
				// after the first page that has none.
				if (feed.getNextLink() != null) {
					feedUrl = new FeedUrl(feed.getNextLink());
				}
			} while (feed.getNextLink() != null);

			// The views are filled on the UI thread, the author from the last fetched page.
			final AlbumFeed lastFeed = feed;
			runOnUiThread(new Runnable() {
				public void run() {
					if (!albums.isEmpty()) {
						// The owner name comes from the last fetched page, whose author must be
						// non-null.
						statusView.setText(lastFeed.author.name);
						// The adapter is detached before the new adapter is filled and attached.
						albumGrid.setAdapter(null);
						albumAdapter = new ImageGridAdapter(PicasaAuthAndAlbumsActivity.this, PicasaAuthAndAlbumsActivity.this, true, albums.size());

						for (AlbumEntry album : (List<AlbumEntry>) albums) {
							PicasaPhoto pp = new PicasaPhoto();

							pp.setId(album.id);
							pp.setTitle(album.title);
							pp.setImageUrl(album.mediaGroup.content.url);
							pp.setThumbnailUrl(album.mediaGroup.thumbnail.url);

							albumAdapter.addItem(pp);
						}
						albumGrid.setAdapter(albumAdapter);
						albumGrid.setOnItemClickListener(new AlbumClickListener(PicasaAuthAndAlbumsActivity.this));
					} else {
						statusView.setText(getString(2131296281));
					}
				}
			});
		} catch (final IOException e) {
			// A failure on any page drops the albums that were already collected.
			albums.clear();
			runOnUiThread(new Runnable() {
				public void run() {
					handleException(e);
				}
			});
		}
	}

	/**
	 * Passes both extras that PicasaAlbumPhotosActivity reads. A missing albumId makes that
	 * activity throw.
	 */
	final void openAlbum(String albumId, String albumTitle) {
		Intent intent = new Intent(this, PicasaAlbumPhotosActivity.class);
		intent.putExtra("albumId", albumId);
		intent.putExtra("albumTitle", albumTitle);
		startActivityForResult(intent, 168);
	}

	private void startUpload() {
		Intent intent = getIntent();

		// The incoming intent is reused and retargeted, so all its extras reach the upload
		// activity. If either path extra is missing, the activity finishes without setting a
		// result.
		if (!(intent.hasExtra("uploadedImgPath") && intent.hasExtra("localPath"))) {
			finish();
			return;
		} else {
			intent.setClass(this, PicasaUploadPhotoActivity.class);
		}
		startActivityForResult(intent, 169);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 110: // REQUEST_AUTHENTICATE
		{
			switch (resultCode) {
			// A cancelled authorization reports RESULT_FIRST_USER. Any other result code is
			// ignored.
			case Activity.RESULT_OK: {
				if (data == null)
					return;
				// The token exchange is network I/O, so it runs on a worker thread.
				new Thread() {
					public void run() {
						try {
							// The temporary token and verifier are parsed from the redirect URL
							// returned in the "url" extra.
							String redirect = data.getExtras().getString("url");
							OAuthCallbackUrl callback = new OAuthCallbackUrl(redirect);
							GoogleOAuthGetAccessToken accessToken = new GoogleOAuthGetAccessToken();
							accessToken.temporaryToken = callback.token;
							accessToken.verifier = callback.verifier;
							accessToken.signer = createSigner();
							accessToken.consumerKey = "anonymous";
							// Reset before the exchange. If the exchange fails, credentials become
							// null, so a later authenticate still requests a new temporary token.
							tokenRequested = false;

							credentials = accessToken.execute();

							// The transport is signed before the pair is saved. The next start
							// then takes the stored-token path in authenticate.
							createOAuthParameters().signRequestsUsingAuthorizationHeader(transport);

							SharedPreferences settings = getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("credentialsToken", credentials.token);
							editor.putString("credentialsTokenSecret", credentials.tokenSecret);
							editor.commit();

							runOnUiThread(new Runnable() {
								public void run() {
									onAuthenticated();
								}
							});
						} catch (Exception e) {
							// Any failure, including HTTP 400 when the user denies access, clears
							// credentials and posts AuthErrorUpdater.
							if (e instanceof HttpResponseException) {
								int statusCode = ((HttpResponseException) e).response.statusCode;
								if (statusCode == 400) {
									AppLog.debug("PicasaAuthAndAlbumsActivity", "user was click on 'Deny access.'");
									credentials = null;
								}
							}
							credentials = null;
							runOnUiThread(new AuthErrorUpdater(PicasaAuthAndAlbumsActivity.this));
						}
					}
				}.start();
			}
				break;

			case Activity.RESULT_CANCELED: {
				setResult(Activity.RESULT_FIRST_USER);
				finish();
			}
				break;
			}
		}

			break;
		case 168: // REQUEST_GET_PICASA_ALBUM_PHOTOS
		{
			switch (resultCode) {
			case Activity.RESULT_OK: {
				if (data == null)
					return;
				// The chosen photo's "path" is forwarded to this activity's caller. A cancel keeps
				// the album grid open, and result code 3 only shows a toast.
				String path = data.getExtras().getString("path");
				System.out.println("REQUEST_GET_PICASA_ALBUM_PHOTOS : path = " + path);

				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
				break;

			case Activity.RESULT_CANCELED:
				break;
			case 3: {
				ToastUtils.showToast(this, 2131296338);
				break;
			}
			}
		}
			break;
		case 169: // REQUEST_UPLOAD_IMAGE
		{
			// OK and cancel are forwarded unchanged, 170 becomes RESULT_FIRST_USER, and any other
			// code leaves this activity open.
			switch (resultCode) {
			case Activity.RESULT_OK: {
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
			case Activity.RESULT_CANCELED:
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			case 170:
				setResult(Activity.RESULT_FIRST_USER);
				finish();
				break;
			}
		}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports RESULT_FIRST_USER, the same code as a cancelled authorization.
			// handleException uses RESULT_CANCELED for HTTP 400 to 403 instead.
			setResult(Activity.RESULT_FIRST_USER);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only HttpResponseException has an effect. Statuses 400 to 403 finish with RESULT_CANCELED,
	 * and 404 shows a message in statusView. Any other exception only prints its stack trace.
	 */
	private void handleException(Exception e) {
		AppLog.debug("PicasaAuthAndAlbumsActivity", " : handleException ()");

		e.printStackTrace();
		if (e instanceof HttpResponseException) {
			try {
				final int statusCode = ((HttpResponseException) e).response.statusCode;
				if (statusCode == 400 || statusCode == 401 || statusCode == 402 || statusCode == 403) {
					setResult(Activity.RESULT_CANCELED);
					finish();
				}
				if (statusCode == 404) {
					statusView.setText(getString(2131296279));
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

}
