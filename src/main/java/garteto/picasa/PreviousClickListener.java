/*
 * Moves the search tag strip one item left with animation; at the first item, or with no selection
 * (position -1), nothing happens.
 */
package garteto.picasa;

import android.view.View;

class PreviousClickListener implements View.OnClickListener
{

	final PicasaSearchFragment outer;

	PreviousClickListener(PicasaSearchFragment picasaSearchFragment)
	{
		outer = picasaSearchFragment;
	}

	@Override
	public void onClick(View v)
	{

		if ((outer.gallery.getSelectedItemPosition() - 1) >= 0)
		{

			outer.gallery.setSelection(outer.gallery.getSelectedItemPosition() - 1, true);
		}
	}
}
