/*
 * Starts a search with the text typed in the search box: stores it in searchQuery, clears the
 * WebView on the UI thread, runs RefreshFeedRunnable on a new thread and shows the progress
 * dialog.
 */
package garteto.picasa;

import android.view.View;
import android.widget.EditText;

import garteto.util.ToastUtils;

class SearchClickListener implements View.OnClickListener
{

	final PicasaSearchFragment outer;
	final PicasaSearchFragment fragment;

	SearchClickListener(PicasaSearchFragment picasaSearchFragment)
	{
		outer = picasaSearchFragment;
		fragment = picasaSearchFragment;
	}

	@Override
	public void onClick(View v)
	{

		outer.searchQuery = ((EditText) outer.rootView.findViewById(R.id.search_edittext)).getText().toString();

		// Only the exact empty string is rejected; a query made only of spaces passes.
		if (outer.searchQuery.equals(""))
		{
			ToastUtils.showToast(outer.activity, R.string.type_search);

		}
		else
		{
			outer.activity.runOnUiThread(new ClearWebViewRunnable(this));
			new Thread(new RefreshFeedRunnable(this)).start();

			outer.showProgress();

		}

	}
}
