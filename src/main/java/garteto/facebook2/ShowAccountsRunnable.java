/*
 * Rebuilds the owner dialog's account list from the JSON array stored under fbAccounts. Each entry
 * becomes an inflated row showing the account's square profile picture in a small WebView, beside
 * its userName. The row and its delete button both carry the entry index as their tag, so
 * AccountSelectListener and AccountLogoutClickListener can find the matching account. An entry
 * that fails is logged and skipped, and the remaining entries are still added.
 */
package garteto.facebook2;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

class ShowAccountsRunnable implements Runnable {
	final FbAccountsDialogFragment	owner;
	
	ShowAccountsRunnable(final FbAccountsDialogFragment f) {
		owner	= f;
	}

	@Override
	public void run() {
		// Old rows are removed first so rerunning this does not duplicate them.
		owner.listLayout.removeAllViews();
		// When nothing is stored, the empty default array yields an empty list.
		owner.accounts = owner.store.loadJsonArray(owner.getActivity(), "fbAccounts", new JSONArray());
		AppLog.debug(owner.logTag, "showAccounts() -> fbAccounts = " + owner.accounts.toString());
		
		for(int i=0; i<owner.accounts.length(); i++) {
			try {
		    	final JSONObject o = owner.accounts.getJSONObject(i);
				final View v =
					LayoutInflater.from(owner.getActivity()).inflate(R.layout.account_list_item, null);
				v.setClickable(true);
				v.setTag(i);
				v.setOnClickListener(new AccountSelectListener(this));
				
				final Button logout = (Button)v.findViewById(R.id.account_delete_button);
				logout.setTag(i);
				logout.setOnClickListener(new AccountLogoutClickListener(this));
				
			    final FeedViews views		= new FeedViews();
			    	
			    views.webView	= (WebView)v.findViewById(R.id.account_wv_item);
			    views.statusView  = (TextView)v.findViewById(R.id.account_name);

			    // userId is URL-encoded before it goes into the Graph picture path.
			    final String thumbUrl	= "http://graph.facebook.com/" + Uri.encode(o.getString("userId")) + "/picture?type=square";
			    final String html =
			    		"<html><head></head><body style = \"padding:0px\" marginwidth=\"0\""
						+ " marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">"
						+ "<div style=\"width:32px;"
						+ "height:32px;float:left;"
						+ "background-color: #fff;"
						+ "border: 0px;"
						+ "background-repeat:no-repeat;"
						+ "background-position:center center;"
						+ "background-image:url(" + thumbUrl + ");\"></div>"
						+ "</body></html>";

			    
			    views.webView.getSettings().setJavaScriptEnabled(true);
		    	// The row's WebView is reset before loading its one-cell page.
		    	views.webView.clearView();
		    	views.webView.removeAllViews();
				views.webView.loadUrl("about:blank");
				views.webView.loadData(html, "text/html", "utf-8");

		    	views.statusView.setText(o.getString("userName"));
		    	
		    	owner.listLayout.addView(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
