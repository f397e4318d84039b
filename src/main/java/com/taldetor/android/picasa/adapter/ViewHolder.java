/*
 * A holder with no logic; both views stay null until assigned.
 */
package com.taldetor.android.picasa.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The title and thumbnail views of one grid cell.
 */
class ViewHolder {
    TextView titleView;
    ImageView imageView;
}
