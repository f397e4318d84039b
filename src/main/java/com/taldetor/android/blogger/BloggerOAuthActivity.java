/*
 * Signs the user in to Blogger through OAuth 1.0, lists their blogs and posts an image to the one
 * they tap. When stored tokens exist, they sign the transport at once. Otherwise a temporary token
 * is fetched and BloggerWebAuthActivity shows the authorization page, whose callback URL returns
 * to onActivityResult for the access-token exchange. Both paths end in loadBlogs, which fills the
 * list; a tap runs PublishThread, which calls postToBlog off the UI thread. The signer and request
 * parameters are built from whatever the credentials field holds at call time.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
import com.google.api.client.xml.XmlNamespaceDictionary;
import com.google.api.client.xml.atom.AtomParser;
import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import java.io.IOException;
import java.util.ArrayList;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.gdata.AuthoredEntry;
import garteto.gdata.Author;
import garteto.gdata.BloggerUrl;
import garteto.gdata.EntryFeed;
import garteto.gdata.MediaContent;
import garteto.gdata.MediaEntry;

/**
 * Drives the Blogger OAuth 1.0 flow, then lists the user's blogs and posts the image at "path" to
 * the chosen one. It reports result -1 (RESULT_OK) after a post, 0 (RESULT_CANCELED) on a failed
 * post, blog-list fetch or temporary-token request, and 1 (RESULT_FIRST_USER) on denial, cancel
 * or a failed exchange.
 */
public class BloggerOAuthActivity extends Activity
{
    private final String logTag = BloggerOAuthActivity.class.getSimpleName() + " - ";
    
    /**
     * Created in initialize and signed with the OAuth header after sign-in; loadBlogs and
     * postToBlog both send their requests through it.
     */
    public HttpTransport transport;
    
    /**
     * Intent extra key for the image path; onCreate throws if a non-null launch intent lacks it.
     */
    public final String pathKey = "path";
    
    /**
     * Preference keys under which the access token and its secret are kept between launches;
     * loadBlogs deletes both when the fetch returns no feed.
     */
    private final String credentialsTokenKey = "credentialsToken";
    private final String credentialsTokenSecretKey = "credentialsTokenSecret";
        
    /**
     * Holds the temporary-token response during sign-in, then the access-token response after the
     * exchange, or null before either. createSigner and buildOAuthParameters read it, and
     * buildOAuthParameters needs it non-null.
     */
    private OAuthCredentialsResponse credentials = null;
    private String token = null;
    private String tokenSecret = null;
    
    /**
     * Set before the temporary-token request and cleared before the access-token exchange; while
     * true, the guard in requestTemporaryToken passes even when credentials is set.
     */
    private boolean tokenRequestPending;
    
    private final String prefsName = "BloggerPrefs";
    private SharedPreferences prefs = null;

    /**
     * Built in onCreate, shown by BlogClickListener and dismissed by postToBlog; cancelling it
     * ends the activity through CancelListener.
     */
    ProgressDialog progressDialog = null;
    
    private ListView listView = null;
    
    /**
     * Filled together in the same order by loadBlogs, so a list position indexes both lists. The
     * titles back the adapter, and PublishThread reads the entries.
     */
    private ArrayList<String> blogTitles = new ArrayList<String>();
    public ArrayList<AuthoredEntry> blogEntries = new ArrayList<AuthoredEntry>();
        
    /**
     * Image path from the launching intent; PublishThread uses it as the media URL and as the
     * start of the caption.
     */
    String path = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
                
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        
        Intent intent = getIntent();
        
        // A launch intent without the path extra fails here, before any layout or network work.
        if (intent != null) {
        	if (intent.hasExtra(pathKey)) {
        		path = intent.getStringExtra(pathKey); 
        		
        		AppLog.debug(logTag,"onCreate() - path: ", path);        		 
        	} else {        		
        		throw new IllegalStateException(); 
        	}
        }
                
        setContentView(R.layout.bloggeroauth);
        
        progressDialog = new ProgressDialog(BloggerOAuthActivity.this);
        progressDialog.setMessage(getString(R.string.wait_dialog_text));
        progressDialog.setCancelable(true);
        // Cancelling the wait dialog abandons the post and ends the activity with
        // RESULT_FIRST_USER.
        progressDialog.setOnCancelListener(new CancelListener(BloggerOAuthActivity.this));
   
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        
        listView = (ListView) findViewById(R.id.blog_list);
        
        // Called last because its two branches use prefs, transport setup and listView, all
        // assigned above.
        initialize();
    }
    
    /**
     * Configures the transport before any network call, then either reuses stored tokens or starts
     * a fresh sign-in.
     */
    private void initialize() {
        // Atom namespaces for parsing the feeds
        XmlNamespaceDictionary dictionary = new XmlNamespaceDictionary();
        // Mapping the empty prefix makes Atom the default namespace, so unprefixed feed elements
        // resolve to it.
        dictionary.addNamespace("", "http://www.w3.org/2005/Atom");
        dictionary.addNamespace("atom", "http://www.w3.org/2005/Atom");
        dictionary.addNamespace("gd", "http://schemas.google.com/g/2005");
        dictionary.addNamespace("media", "http://search.yahoo.com/mrss/");
        dictionary.addNamespace("openSearch", "http://a9.com/-/spec/opensearch/1.1/");
        dictionary.addNamespace("thr", "http://purl.org/syndication/thread/1.0");

        // set up the HTTP transport
        HttpTransport.setLowLevelHttpTransport(ApacheHttpTransport.INSTANCE);
        transport = GoogleTransport.create();
        GoogleHeaders headers = (GoogleHeaders) transport.defaultHeaders;
        headers.setApplicationName(getString(R.string.blogger_api_key));
        headers.gdataVersion = "2";
        AtomParser parser = new AtomParser();
        parser.namespaceDictionary = dictionary;
        transport.addParser(parser);
        
        // see if we have any stored tokens from last time
        if(hasStoredCredentials()) {
        	
        	AppLog.debug(logTag," isUserAuthenticated = true.");
        	
            restoreCredentials();
            
        } else {
        	requestTemporaryToken();
        }
    }
    
    // restore existing credentials
    private void restoreCredentials() {
        // restore credentials
        token = prefs.getString(credentialsTokenKey, null);
        tokenSecret = prefs.getString(credentialsTokenSecretKey, null);
        credentials = new OAuthCredentialsResponse();
        credentials.token = token;
        credentials.tokenSecret = tokenSecret;
        // set up the authorization credentials
        buildOAuthParameters().signRequestsUsingAuthorizationHeader(transport);
        // Runs only after the transport is signed, because the blog feed request needs the access
        // token.
        loadBlogs();
    }
    
    // initial step of OAuth request
    private void requestTemporaryToken() {
        // On the first call credentials is null, so the request runs. The signer then carries only
        // the client secret, since createSigner adds a token secret only when credentials is set.
        try {
            // make a request to get the temporary token to use for authorization url
            if (tokenRequestPending || credentials == null) {
                // first make request for temporary token
                GoogleOAuthGetTemporaryToken temporaryToken = new GoogleOAuthGetTemporaryToken();
                temporaryToken.signer = createSigner();
                temporaryToken.consumerKey = "anonymous";
                temporaryToken.scope = "https://www.blogger.com/feeds/";
                temporaryToken.displayName = "Picasa Android";
                // The authorization page redirects here after the user's decision;
                // AuthWebViewClient matches the same prefix.
                temporaryToken.callback = "blogger-android://success";
                // Set before execute, so the guard above will admit a later call even once
                // credentials holds the temporary token.
                tokenRequestPending = true;
                // The response's token goes into the authorization URL, and its secret later signs
                // the access-token exchange through createSigner.
                credentials = temporaryToken.execute();
                // next step in OAuth which is getting the authorization URL
                GoogleOAuthAuthorizeTemporaryTokenUrl authorizeUrl = new GoogleOAuthAuthorizeTemporaryTokenUrl();
                authorizeUrl.temporaryToken = credentials.token;
                // open the authorization URL in the web auth screen
                Intent intent = new Intent(this, BloggerWebAuthActivity.class);

                // The built authorization URL travels as the "query" extra that
                // BloggerWebAuthActivity loads.
                intent.putExtra("query", authorizeUrl.build().toString());

                // Request code 1 is the case onActivityResult handles for the exchange.
                startActivityForResult(intent, 1);
            }
        } catch (Exception ex) {
            // Any exception here ends the activity as cancelled before the authorization page is
            // shown.
            ex.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }
    
    /**
     * Fetches the signed-in user's blog list and binds it to the list view. Each call appends to
     * blogEntries and blogTitles rather than replacing them.
     */
    private void loadBlogs() {
        // get all the blogs of the user
        BloggerUrl url = BloggerUrl.forFeedId("default/blogs");
        
        try {
            EntryFeed feed = EntryFeed.fetchFeed(transport, url);
            // A refused fetch gives no feed: the stored tokens are dropped, so the next launch
            // signs in again, and the activity finishes.
            if (feed == null) {
                prefs.edit().remove(credentialsTokenKey).remove(credentialsTokenSecretKey).commit();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // fill all the data holders
			if (feed.entries != null) {
		            int entryCount = feed.entries.size();
			    if(entryCount != 0) {
		            for(int i=0; i<entryCount; i++) {		            	 
		                // Each entry is cast to AuthoredEntry so postToBlog can later read its
		                // content and author.
		                blogEntries.add((AuthoredEntry)feed.entries.get(i));
		                blogTitles.add(((AuthoredEntry)feed.entries.get(i)).title);
		            }			         
		         	// set the adapter
		            ArrayAdapter adapter = new ArrayAdapter<String>(BloggerOAuthActivity.this, R.layout.blog_item, blogTitles);
		            listView.setAdapter(adapter);
		            // The click listener is attached only when there are blogs to choose from.
		            listView.setOnItemClickListener(new BlogClickListener(BloggerOAuthActivity.this));
		        } else {				
				ToastUtils.showToast(BloggerOAuthActivity.this, R.string.blog_req_not_found); 
			}
			}
        } catch (IOException ex) {
        	// A fetch failure is logged and finishes the activity.
        	ex.printStackTrace();
        	setResult(RESULT_CANCELED);
        	finish();
        }
    }
    
    // make the post to the blog
    final void postToBlog(AuthoredEntry item, String url, String caption) {
        try {
            // Takes the text after the first "blog-" in the entry's content. For content ending
            // "blog-42", indexOf finds "blog-" and adding its length 5 skips to "42", so the feed
            // becomes 42/posts/default under the Blogger feeds root.
            String feedUrl = "https://www.blogger.com/feeds/" + item.content.substring(item.content.indexOf("blog-") + 5, item.content.length())
                    + "/posts/default";
            // The image path becomes the media content URL and the caption the body; the author
            // name is copied from the chosen blog's entry.
            MediaEntry entry = new MediaEntry();
            entry.title = getString(R.string.blog_post_text);
            entry.content = caption;
            MediaContent mg = new MediaContent();
            mg.url = url;
            entry.mediaGroup = mg;
            Author author = new Author();
            author.name = item.author.name;
            entry.author = author;
            // Runs on the PublishThread worker, so this network call stays off the UI thread. Both
            // success and IOException dismiss the dialog before finishing.
            MediaEntry.updateEntry(transport, entry, feedUrl);
            
            // close the loading dialog
            DialogUtils.dismissProgressDialog(this,progressDialog)  ;   
			
            setResult(RESULT_OK);
            finish();
            
        } catch(IOException e) {
        	e.printStackTrace();
        	
         // close the loading dialog
            DialogUtils.dismissProgressDialog(this,progressDialog)  ;           
        	
            setResult(RESULT_CANCELED);
            finish();
        }
    }
    
    // build the oauth params for the request
    private OAuthParameters buildOAuthParameters() {
        // Reads credentials.token, so credentials must be non-null. After the exchange this is the
        // access token that signs the transport.
        OAuthParameters parameters = new OAuthParameters();
        parameters.consumerKey = "anonymous";
        parameters.signer = createSigner();
        parameters.token = credentials.token;
        return parameters;
    }
    
    private OAuthHmacSigner createSigner() {
        // With no credentials, the signer has only the client secret, as the temporary-token
        // request needs. During the exchange, credentials still holds the temporary response, so
        // its secret signs that request.
        OAuthHmacSigner signer = new OAuthHmacSigner();
        if (credentials != null) {
            signer.tokenSharedSecret = credentials.tokenSecret;
        }
        signer.clientSharedSecret = "anonymous";
        return signer;
    }
    
    private boolean hasStoredCredentials() {
        String token = prefs.getString(credentialsTokenKey, null);
        String tokenSecret = prefs.getString(credentialsTokenSecretKey, null);
        // Both values must be present; if only one is stored, it counts as no credentials and a
        // new sign-in starts.
        return token != null && tokenSecret != null;
    }
    
    // save the tokens
    private void saveCredentials(String token, String tokenSecret) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(credentialsTokenKey, token);
        editor.putString(credentialsTokenSecretKey, tokenSecret);
        // commit writes synchronously, so the tokens are stored before loadBlogs runs.
        editor.commit();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are acted on; any other result code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Matches the request code passed in requestTemporaryToken.
            case 1:
                try {
                    // exchange the temporary token for an access token
                    if (data != null) {
                        if (data.getExtras() != null) {
                            String url = data.getExtras().getString("url");
                            // Parsing the callback URL yields the temporary token and the verifier
                            // that the server appended after approval.
                            OAuthCallbackUrl callbackUrl = new OAuthCallbackUrl(url);
                            GoogleOAuthGetAccessToken token = new GoogleOAuthGetAccessToken();
                            token.temporaryToken = callbackUrl.token;
                            token.verifier = callbackUrl.verifier;
                            // Built while credentials still holds the temporary response, so the
                            // signer uses its token secret. The execute result below replaces
                            // credentials only afterwards.
                            token.signer = createSigner();
                            token.consumerKey = "anonymous";
                            // Cleared before execute, so it is already false if the exchange
                            // fails.
                            tokenRequestPending = false;
                            credentials = token.execute();
                            // set up the authorization credentials
                            buildOAuthParameters().signRequestsUsingAuthorizationHeader(transport);
                            // Saved only after a successful exchange, so a failure stores nothing
                            // and the next launch signs in again.
                            saveCredentials(credentials.token, credentials.tokenSecret);
                            loadBlogs();
                        }
                    }
                } catch (Exception e) {
                    // user clicked on "Deny access"
                    // and we received 400: Bad Request
                    // so we must fail gracefully
                    if (e instanceof HttpResponseException) {
                        // Bad Request
                        if (((HttpResponseException) e).response.statusCode == 400) {

                        	AppLog.debug(logTag, "user was click on 'Deny access.'"); 
                                                        
                            credentials = null;
                        }
                    }
                    // give up and finish
                    runOnUiThread(new FinishRunnable(BloggerOAuthActivity.this));
                }
                break;
            }
        }
        // RESULT_CANCELED, for example from the back key on the web screen, is passed on as
        // RESULT_FIRST_USER.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_FIRST_USER);
            finish();
        }
    }
}
