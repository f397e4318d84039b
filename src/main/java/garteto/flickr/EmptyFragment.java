/*
 * A support-library Fragment with no content or behavior of its own.
 */
package garteto.flickr;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment {
}
