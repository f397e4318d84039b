/*
 * Lets the user pick one of their memboxes to receive a photo whose id comes in the "itemId"
 * intent extra, or create a new membox first. onCreate reads the id and wires the two buttons and
 * the list adapter. onPostCreate then either posts the network error or shows a progress dialog
 * and starts AddToMemboxThread. loadMemboxes2 fetches the photo into membox, rebuilds
 * availableMemboxes from the user's memboxes and posts AddToMemboxRefresher to the UI thread.
 * addToMembox posts the photo and returns the chosen name; it reads membox, so a successful load
 * has to come before it.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import com.taldetor.android.AppLog;

import garteto.gallery.GalleryApi;
import garteto.callback.ActivityCallback;
import garteto.errors.ApiException;
import garteto.social.Group;
import garteto.social.ItemRef;
import garteto.social.Photo2;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

public class AddToMemboxActivity extends Activity implements View.OnClickListener, ActivityCallback {
	private final String tag = AddToMemboxActivity.class.getSimpleName();
	private Integer itemId = null;
	/**
	 * Fetched once by loadMemboxes2 and kept for later reloads; its id is what filters memboxes
	 * and what addToMembox posts.
	 */
	private Photo2 membox;
	/**
	 * Memboxes the photo can still go into. The contains checks keep each Group in it at most
	 * once.
	 */
	ArrayList availableMemboxes = new ArrayList();
	private ListView listView;
	AddToMemboxAdapter adapter;
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readItemId();
		setContentView(R.layout.pg_layout_add_to_membox);
		findViewById(R.id.btn_add_membox).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		adapter = new AddToMemboxAdapter(this, this);
		listView = (ListView) findViewById(R.id.listMemboxesList);
		listView.setAdapter(null);
		listView.setAdapter(adapter);
	}

	private void readItemId() {
		final Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("itemId")) {
				itemId = Integer.valueOf(intent.getIntExtra("itemId", 0));
				AppLog.debug(tag, "onCreate() - itemId: " + itemId);
			} else {
				Throwable throwable = new Throwable(String.valueOf(R.string.gallery_addto_error_message));
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNetworkError();
		} else {
			// The two true arguments make the dialog indeterminate and cancelable, so the user can
			// back out while loading runs.
			progressDialog = ProgressDialog.show(AddToMemboxActivity.this, "",
					getString(R.string.gallery_progress_message), true, true, new AddToMemboxCancelListener(this));
			new AddToMemboxThread(this).start();
		}
	}

	/**
	 * Blocks on GalleryApi calls and reaches the UI only through runOnUiThread. A Group is kept
	 * when none of its item refs has the photo's id. A kind 2 group must also pass canUserEdit for
	 * the current user. Example: with photo id 7, groups A (refs 5 and 7), B (no refs) and C (kind
	 * 2, not editable) leave only B.
	 */
	final void loadMemboxes2() {
		AppLog.debug(tag, "loadMemboxes() - ");
		try {
			if (membox == null)
				membox = GalleryApi.getItem2(itemId.intValue(), true, true, true);
			if (membox != null) {
				ArrayList userMemboxes = (ArrayList) GalleryApi.getUserMemboxes(
						SessionManager.getInstance().getUser().getId().intValue(), 0).get("memboxList");
				availableMemboxes.clear();
				Iterator iterator = userMemboxes.iterator();
				do {
					if (!iterator.hasNext())
						break;
					Group group = (Group) iterator.next();
					boolean isPublicAlbum = true;
					if (group.getKind() == 2)
						isPublicAlbum = group.canUserEdit(SessionManager.getInstance().getUser().getId().intValue());
					if (group.getItemRefs() != null && group.getItemRefs().size() > 0) {
						Iterator iterator1 = group.getItemRefs().iterator();
						boolean photoExists = false;
						do {
							// The keep-or-skip decision waits until every ref is scanned, because
							// any ref can set photoExists.
							if (!iterator1.hasNext()) {
								if (!photoExists && isPublicAlbum && !availableMemboxes.contains(group))
									availableMemboxes.add(group);
								break;
							}
							if (((ItemRef) iterator1.next()).getItemId() == membox.getId())
								photoExists = true;
						} while (true);
					} else if (isPublicAlbum && !availableMemboxes.contains(group)) {
						availableMemboxes.add(group);
					}
				} while (true);
				userMemboxes.clear();
				runOnUiThread(new AddToMemboxRefresher(this));
				DialogUtils.dismissProgressDialog(this, progressDialog);
			} else {
				DialogUtils.dismissProgressDialog(this, progressDialog);
				ToastUtils.showToast(this, R.string.gallery_loaditems_error);
				finish();
				return;
			}

		} catch (ApiException apiException) {
			apiException.printStackTrace();
			runOnUiThread(new AddToMemboxFailureTask(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on the thread started in onClick. A null result from GalleryApi.createMembox shows a
	 * toast naming the membox; any other result reloads the list so the new membox can appear.
	 */
	private void createMembox(String memboxName) {
		try {
			if (GalleryApi.createMembox(memboxName, 0, SessionManager.getInstance().getUser().toJson()) == null) {
				ToastUtils.showToast(this, (new StringBuilder("Unable to create \"")).append(memboxName)
						.append("\" membox!").toString());
			} else {
				loadMemboxes2();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * On success the chosen name goes back to the caller in the "memboxName" extra with RESULT_OK.
	 * A false result keeps the screen open with an error toast. Every branch, including the
	 * ApiException catch, dismisses the progress dialog first.
	 */
	final void addToMembox(Integer memboxId, String memboxName) {
		if (memboxId == null) {
			DialogUtils.dismissProgressDialog(this, progressDialog);
		} else {
			try {
				if (GalleryApi.addItemToMembox(
						memboxId.intValue(), SessionManager.getInstance().getUser().getId().intValue(), membox.getId())) {
					DialogUtils.dismissProgressDialog(this, progressDialog);
					Intent intent = new Intent();
					intent.putExtra("memboxName", memboxName);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					DialogUtils.dismissProgressDialog(this, progressDialog);
					ToastUtils.showToast(this, getString(R.string.gallery_addtomembox_error_message));
				}
			} catch (ApiException e1) {
				DialogUtils.dismissProgressDialog(this, progressDialog);
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The match is exact and case-sensitive, and it is made only against availableMemboxes.
	 * Example: with [Trip, Home], "Trip" is refused but "trip" is accepted.
	 */
	private boolean isNameAvailable(String memboxName) {
		for (Iterator iterator = availableMemboxes.iterator(); iterator.hasNext();) {
			Group group = (Group) iterator.next();
			if (memboxName.equals(group.getName()))
				return false;
		}
		return true;
	}

	private void showNetworkError() {
		runOnUiThread(new AddToMemboxHandlerTask(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.cancel_button) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (id == R.id.btn_add_membox) {
			EditText edittext = (EditText) findViewById(R.id.et_new_membox);
			final String memboxToAdd = edittext.getText().toString();
			if (memboxToAdd == null || memboxToAdd.equals(""))
				ToastUtils.showToast(this, getString(R.string.gallery_addtomembox_name_error));
			else if (!isNameAvailable(memboxToAdd)) {
				ToastUtils.showToast(this, (new StringBuilder("\"")).append(memboxToAdd).append("\" ")
						.append(getString(R.string.gallery_addtomembox_name_exists)).toString());
			} else {
				// createMembox blocks on the network, so it runs on its own thread here.
				new Thread() {
					public void run() {
						createMembox(memboxToAdd);
					}
				}.start();
			}
		}

	}
}
