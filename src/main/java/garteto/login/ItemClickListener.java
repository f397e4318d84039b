/*
 * Handles taps on UsernameFragment's suggestion list: the tapped name is read from the fragment's
 * adapter by position and passed to search, exactly as if it had been typed.
 */
package garteto.login;

import android.view.View;
import android.widget.AdapterView;

 class ItemClickListener implements AdapterView.OnItemClickListener {

    final UsernameFragment fragment;

    ItemClickListener(UsernameFragment usernameFragment) {
        fragment = usernameFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        String item = (String) fragment.adapter.getItem(position);
        fragment.search(item);
    }
}
