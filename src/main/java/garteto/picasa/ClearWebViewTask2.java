/*
 * Posted by the search fragment: clears its WebView, loads about:blank, then loads the placeholder
 * grid held in placeholderHtml.
 */
package garteto.picasa;

class ClearWebViewTask2 implements Runnable
{

	final PicasaSearchFragment outer;

	ClearWebViewTask2(PicasaSearchFragment picasaSearchFragment)
	{
		outer = picasaSearchFragment;
	}

	@Override
	public void run()
	{
		outer.webView.clearView();
		outer.webView.removeAllViews();

		outer.webView.loadUrl("about:blank");
		outer.webView.loadData(outer.placeholderHtml, "text/html", "utf-8");

	}
}
