/*
 * Adapts a list of name strings for UsernameFragment's suggestion list. Each row is inflated with
 * the fragment activity's layout inflater, and its TextView is set to the item at that position.
 */
package garteto.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

 class NameListAdapter extends ArrayAdapter<String> {

    final UsernameFragment fragment;

    public NameListAdapter(UsernameFragment usernameFragment, Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        fragment = usernameFragment;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated on every call; the passed-in view v is not reused.
        View resView = fragment.activity.getLayoutInflater().inflate(2130903242, null);
        TextView usernameTv = (TextView) resView.findViewById(2131428500);
        usernameTv.setText(getItem(position));
        return resView;
    }
}
