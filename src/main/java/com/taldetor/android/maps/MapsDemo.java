/*
 * Lists this package's sample activities and starts the one that is tapped. loadSampleActivities
 * asks the package manager for ACTION_MAIN activities in the SAMPLE_CODE category and keeps those
 * whose application package is com.taldetor.android.maps. Each is turned into a map holding its
 * label under "title" and a launch intent under "intent", and the list is sorted with
 * titleComparator. The SimpleAdapter shows each "title" value, and onListItemClick reads the
 * tapped row's "intent" value and starts it.
 */
package com.taldetor.android.maps;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapsDemo extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setListAdapter(new SimpleAdapter(this, loadSampleActivities(),
				android.R.layout.simple_list_item_1, new String[] { "title" }, new int[] { android.R.id.text1 }));
		
		// Typing while the list has focus filters its rows.
		getListView().setTextFilterEnabled(true);
	}

	protected List loadSampleActivities() {
		final List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		
		mainIntent.addCategory("android.intent.category.SAMPLE_CODE");

		PackageManager packageManager = getPackageManager();
		List<?> list = packageManager.queryIntentActivities(mainIntent, 0);

		// A null query result yields an empty list, never null, so the adapter always gets a list.
		if (null == list)
			return result;

		int listCount = list.size();
		
		new HashMap<Object, Object>();

		for (int i = 0; i < listCount; i++) {
			ResolveInfo resolveInfo = (ResolveInfo) list.get(i);
			String title = resolveInfo.loadLabel(packageManager).toString();
			
			// Only activities from com.taldetor.android.maps are kept; samples from other packages
			// are skipped.
			if ("com.taldetor.android.maps".equals(resolveInfo.activityInfo.applicationInfo.packageName))
				addEntry(
					result,
					title,
					createComponentIntent(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
		}
		
		Collections.sort(result, titleComparator);
				
		return result;
	}

	/**
	 * Creates an intent for the given component
	 * 
	 * @param packageName the name of the package
	 * @param className the name of the class to execute
	 * @return the new Intent object
	 */
	protected Intent createComponentIntent(String packageName, String className) {
		Intent intent = new Intent();
		// An explicit component intent, so the tap launches exactly that activity.
		intent.setClassName(packageName, className);
		return intent;
	}

	/** Adds an entry with a title and an intent to the list */
	protected void addEntry(List data, String title, Intent inIntent) {
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("title", title);
		temp.put("intent", inIntent);
		data.add(temp);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        Map<?, ?> map = (Map<?, ?>) l.getItemAtPosition(position);
        Intent intent = (Intent) map.get("intent");
        startActivity(intent);
    }
	
	/**
	 * The field is static, so it is created when the class loads, before onCreate sorts with it.
	 */
	private static final Comparator titleComparator = new TitleComparator();
}
