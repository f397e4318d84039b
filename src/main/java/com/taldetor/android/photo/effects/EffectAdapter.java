/*
 * Feeds the effect picker's grid one cell per entry of the activity's codes array, reading codes,
 * titles and thumbnail straight from SelectEffectActivity's fields. Each cell stacks the shared
 * thumbnail, when one was decoded, above the title at the same index. Colour-matrix effects get a
 * preview by tinting the thumbnail through ColorFilterHelper; other effects show it untouched.
 */
package com.taldetor.android.photo.effects;

import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.photo.imgop.ColorFilterHelper;

/** The cells of the effect picker: the photo thumbnail tinted by colour effects, and the title. */
class EffectAdapter extends BaseAdapter {
    private final SelectEffectActivity activity;

    EffectAdapter(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.codes.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.codes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are built fresh on every call; convertView is never reused.
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int code = activity.codes[position];
        if (activity.thumbnail != null) {
            ImageView image = new ImageView(activity);
            image.setImageBitmap(activity.thumbnail);
            // Codes up to 8 and 34..37 are the ones ColorFilterHelper builds matrices for. In tool
            // mode the thumbnail is null, so the tool codes 1..6 never reach this test.
            if (code <= 8 || (code >= 34 && code <= 37)) {
                Paint paint = new Paint();
                // Saturation (5) and contrast (7) are previewed at 80 and every other code at 160.
                // For example, saturation at 80 gives the factor 80 / 50 = 1.6.
                ColorFilterHelper.applyFilter(code, code == 5 || code == 7 ? 80 : 160, paint);
                image.setColorFilter(paint.getColorFilter());
            }
            cell.addView(image);
        }
        TextView title = new TextView(activity);
        title.setText(activity.titles[position]);
        title.setGravity(Gravity.CENTER);
        cell.addView(title);
        return cell;
    }
}
