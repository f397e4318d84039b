/*
 * String list adapter that renders each place name in the point_list_item layout. It marks the row
 * at the activity's nearestIndex as selected, so the touched or clicked place is highlighted.
 */
package com.taldetor.android.maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class PlaceListAdapter extends ArrayAdapter<String> {
    final MapCompassActivity activity;

    public PlaceListAdapter(MapCompassActivity activity, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.activity = activity;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE );
        
        // Each call inflates a fresh row, so the selected flag below is set explicitly in both
        // branches.
        View listItemView = inflater.inflate(R.layout.point_list_item, null);
        
        TextView tv = (TextView) listItemView.findViewById(R.id.pointName);            
        tv.setText(getItem(position));
        
        // A nearestIndex of -2, or any value outside the list, matches no row and leaves every row
        // unselected.
        if ( activity.nearestIndex == position ){
            listItemView.findViewById(R.id.pointName).setSelected(true); 
        }else {
            listItemView.findViewById(R.id.pointName).setSelected(false); 
        }
        
        return listItemView;
    }

}
