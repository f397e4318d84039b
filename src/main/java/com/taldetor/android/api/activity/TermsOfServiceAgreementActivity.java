/*
 * Shows the terms of service page in a full-screen WebView with a black background. Cache, history
 * and form data are cleared before the load, so no stored copy is reused. TermsWebViewClient
 * handles page events, and two listeners close the screen.
 */
package com.taldetor.android.api.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.taldetor.android.R;
import com.taldetor.android.activity.BaseActivity;
import garteto.api.AppUserLoader;
import garteto.util.ActivityHelper2;

public class TermsOfServiceAgreementActivity extends BaseActivity {

	private static String logTag = TermsOfServiceAgreementActivity.class.getSimpleName() + " - ";

	BaseActivity activity = this;

	AppUserLoader termsPresenter = new AppUserLoader(new TermsAgreementCallback(this));

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Title removal and fullscreen come before super.onCreate because window features must be
		// set before content exists.
		ActivityHelper2.removeTitle(activity);
		ActivityHelper2.setFullscreen(activity);

		super.onCreate(savedInstanceState);

		setUpTerms();

		setContentView(R.layout.api_terms_of_service_agreement);
		final WebView view = (WebView) findViewById(R.id.terms_view);

		view.getSettings().setJavaScriptEnabled(true);
		view.setClickable(true);
		view.setInitialScale(100);
		view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		view.setBackgroundColor(Color.parseColor("#000000"));
		view.clearHistory();
		view.clearFormData();
		// Passing true also deletes cached files on disk, not only the in-memory cache.
		view.clearCache(true);
		view.setWebViewClient(new TermsWebViewClient(this));

		// Loads asynchronously; navigation is routed through the TermsWebViewClient set just
		// above.
		view.loadUrl("http://terms.example/terms/index.html");

		findViewById(R.id.terms_cancel).setOnClickListener(new TermsCloseClickListener(this));
		findViewById(R.id.backButton).setOnClickListener(new TermsBackClickListener(this));

	}

	private void setUpTerms() {

	}

}
