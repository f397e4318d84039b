package garteto.picasa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class SearchClickListener implements View.OnClickListener {

    final PicasaGalleryFragment this$0;

    SearchClickListener(PicasaGalleryFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.searchQuery = ((EditText) this.this$0.rootView.findViewById(R.id.picasa_Search_Input)).getText().toString();
        // The flipper goes back to its first child before validation, so even an empty query
        // leaves that view showing.
        this.this$0.flipper.setDisplayedChild(0);
        // An empty query only shows a toast, with no clearing, title change or load.
        if (this.this$0.searchQuery.equals("")) {
            ToastUtils.showToast(this.this$0.activity, this.this$0.getString(R.string.enter_search_text));
            return;
        }
        this.this$0.activity.runOnUiThread(new ClearWebViewTask(this));
        ((TextView) this.this$0.rootView.findViewById(R.id.picasa_Category_Text)).setText("Picasa '" + this.this$0.searchQuery + "'");
        ((TextView) this.this$0.rootView.findViewById(R.id.picasa_Gallery_Text)).setText("Picasa '" + this.this$0.searchQuery + "'");
        // The feed loads on its own thread, and this method does not wait for it.
        new Thread(new FeedLoadTask(this)).start();
        this.this$0.hideProgress();
    }
}
