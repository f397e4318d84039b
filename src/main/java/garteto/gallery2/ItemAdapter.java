/*
 * Supplies list rows for a fragment's tags. Each row is inflated, given a text color, highlighted
 * when its position equals the fragment's tagPosition, and labelled with the fragment's tag at
 * that position.
 */
package garteto.gallery2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class ItemAdapter extends ArrayAdapter {
    final GalleryFragment fragment;

    public ItemAdapter(final GalleryFragment fragment, final Context context, final int n, final ArrayList list) {
        super(context, n, list);
        this.fragment = fragment;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        // Each call inflates a new row from the layout, so no styling from an earlier row can
        // carry over.
        final View inflate = this.fragment.activity.getLayoutInflater().inflate(2130903211, (ViewGroup)null);
        final TextView textView = (TextView)inflate.findViewById(2131428322);
        if (this.fragment.darkTheme) {
            textView.setTextColor(this.fragment.getResources().getColor(2131230721));
        }
        else {
            textView.setTextColor(this.fragment.getResources().getColor(2131230721));
        }
        // highlight the selected row
        if (n == this.fragment.tagPosition) {
            ((LinearLayout)inflate.findViewById(2131428321)).setBackgroundColor(this.fragment.getResources().getColor(2131230732));
            // The selected row's text color is set after the theme branch above, so it overrides
            // that color.
            textView.setTextColor(-14342875);
        }
        ((TextView)inflate.findViewById(2131428322)).setText((CharSequence)this.fragment.tags.get(n));
        return inflate;
    }
}
