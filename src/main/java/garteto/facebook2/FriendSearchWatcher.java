/*
 * Forwards each change of the search box to the friends page by passing the trimmed text to
 * oSearch.search in the web view through a javascript: URL.
 */
package garteto.facebook2;

import android.text.Editable;
import android.text.TextWatcher;

class FriendSearchWatcher implements TextWatcher {
	FriendSearchWatcher(FriendsListFragment friendslistfragment) {
		owner = friendslistfragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// escape the query so it stays inside the JavaScript string literal
		String query = charsequence.toString().trim().replace("\\", "\\\\").replace("\"", "\\\"");
		StringBuilder sb = new StringBuilder();
		// For example, typing ab"c yields javascript:oSearch.search("ab\"c");.
		sb.append("javascript:").append("oSearch.search(\"").append(query).append("\");");
		String str = sb.toString();
		owner.webView.loadUrl(str);
	}

	final FriendsListFragment owner;
}
