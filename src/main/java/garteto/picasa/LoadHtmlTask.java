/*
 * Run on the UI thread by buildSearchHtml: closes the progress dialog, ignoring a
 * NullPointerException from that, resets the WebView to about:blank, then loads searchHtml and
 * redraws.
 */
package garteto.picasa;

import garteto.util.DialogUtils;

class LoadHtmlTask implements Runnable
{

	final PicasaSearchFragment outer;

	LoadHtmlTask(PicasaSearchFragment picasaSearchFragment)
	{
		outer = picasaSearchFragment;
	}

	@Override
	public void run()
	{

		try
		{
			DialogUtils.dismissProgressDialog(outer.getActivity(), outer.progressDialog);
		}
		catch (NullPointerException exc)
		{

		}

		outer.webView.loadUrl("about:blank");

		outer.webView.loadData(outer.searchHtml, "text/html", "utf-8");
		outer.webView.invalidate();

	}
}
