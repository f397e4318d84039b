/*
 * On click, passes the trimmed text of UsernameFragment's name field to its search method, which
 * lowercases and validates it.
 */
package garteto.login;

import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {

    final UsernameFragment fragment;

    SearchClickListener(UsernameFragment usernameFragment) {
        fragment = usernameFragment;
    }

    @Override
    public void onClick(View v) {
        String name = ((EditText) fragment.view.findViewById(2131428497)).getText().toString().trim();
        fragment.search(name);
    }
}
