/*
 * Adapter over a list of strings for the search fragment's list. Each row shows one string, and
 * the row at the fragment's selectedIndex gets a highlight background and a different text color.
 */
package garteto.picasa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class StringListAdapter extends BaseAdapter
{
    /**
     * The caller's list is stored by reference, so later changes to it show after
     * notifyDataSetChanged.
     */
    private ArrayList items;
    final PicasaSearchFragment owner;
    
    public StringListAdapter(final PicasaSearchFragment owner, final ArrayList items) {
        super();
        this.owner = owner;
        this.items = items;
    }
    
    public int getCount() {
        return this.items.size();
    }
    
    public Object getItem(final int n) {
        return this.items.get(n);
    }
    
    /**
     * Positions serve as ids, so an id stays stable only while the list order does not change.
     */
    public long getItemId(final int n) {
        return n;
    }
    
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        // The passed-in view is not reused, so each call inflates a fresh row and no highlight
        // from a previous row carries over.
        final View inflate = this.owner.activity.getLayoutInflater().inflate(2130903117, null);
        final TextView textView = (TextView)inflate.findViewById(2131427817);
        textView.setText((CharSequence)this.items.get(n));
        textView.setTextColor(this.owner.getResources().getColor(2131230721));
        if (n == this.owner.selectedIndex) {
            ((LinearLayout)inflate.findViewById(2131427750)).setBackgroundColor(this.owner.getResources().getColor(2131230732));
            textView.setTextColor(-14342875);
        }
        return inflate;
    }
}
