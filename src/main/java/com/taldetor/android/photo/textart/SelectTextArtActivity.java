/*
 * Lets the user choose and preview a text-art style. onCreate gathers style maps from shop
 * categories flagged has_textart, plus TextArtConstants.textStyleList, into presetList and shows
 * them in a grid through TextArtAdapter. It then seeds textStyle from the item being edited or
 * from preset 5. applyPreset copies one map's fourteen keys into textStyle, and showPreview
 * renders textStyle and rebuilds the color swatches. The second tab loads fonts on a
 * FontFileLoader thread, and currentTab decides which list applyPreset reads. Text returned by the
 * picker activities is appended to the input field.
 */
package com.taldetor.android.photo.textart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.photo.AdHelper;
import com.taldetor.android.photo.ItemManager;
import com.taldetor.android.photo.dialog.ColorDialogCallback;
import com.taldetor.android.photo.dialog.ColorPickerDialog;
import com.taldetor.android.photo.main.DateAndTimeListActivity;
import com.taldetor.android.photo.main.LocationListActivity;
import com.taldetor.android.photo.shop.ShopDataLoader;
import com.taldetor.android.photo.view.BrushCursorView;
import garteto.util.Analytics;
import garteto.util.BitmapLoader;
import garteto.util.DelayUtils;
import garteto.launcher.AdConfig;
import garteto.model.ShopCategory;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab-click and seek-bar listener; every other click goes to the helper listener
 * objects created in onCreate.
 */
public class SelectTextArtActivity extends Activity implements OnClickListener, OnSeekBarChangeListener {
	private TextArtView textArtView = null;
	/**
	 * Read from the styleIndex extra; stays 0 when the extra is absent.
	 */
	int styleIndex = 0;
	/**
	 * Holds the user's text; edit mode prefills it and picker results are appended to it.
	 */
	EditText textInput =null;

	private LinearLayout previewContainer = null;
	/**
	 * Request codes for startActivityForResult; onActivityResult appends the returned text for any
	 * of the three.
	 */
	private final int requestLocation = 1, requestDateTime = 2, requestText = 3;
	/**
	 * 0 shows presetList and 1 the font list; applyPreset picks its source list from this value,
	 * so a grid index only means something against the tab that was showing.
	 */
	private int currentTab = 0;
	/**
	 * Set from the fromDialog extra; with type location_text or time_text, onCreate opens the
	 * matching picker straight away.
	 */
	private boolean fromDialog = false;
	private String type = "";
	/**
	 * When true the stroke-width bar is shown and strokeSeekBar and seekValueText are bound;
	 * otherwise both stay null.
	 */
	boolean fromDrawing = false;
	SeekBar strokeSeekBar = null;
	private TextView seekValueText = null;
	/**
	 * True only when the action extra equals edit; then the input is prefilled with initialText
	 * and the style starts from the current item.
	 */
	private boolean editMode = false;
	private String initialText = "";
	private LinearLayout textColorLayout;
	private LinearLayout textGradientLayout;
	private LinearLayout borderColorLayout;
	private LinearLayout borderGradientLayout;
	/**
	 * Current text art style
	 **/
	HashMap<String, Object> textStyle = new HashMap<String, Object>();

	/**
	 * Shop styles are added first and built-in styles last, so grid positions follow that order.
	 */
	private ArrayList<HashMap<String, Object>> presetList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Maps a grid position to its rendered item, filled lazily by TextArtAdapter and kept across
	 * adapter rebuilds, so positions must stay aligned with presetList.
	 */
	private Hashtable<Integer,TextArtItem> presetCache = new Hashtable<Integer,TextArtItem>();
	/**
	 * Empty until fonts are loaded; loadFonts treats an empty list as not yet loaded.
	 */
	ArrayList<HashMap<String, Object>> fontList = new ArrayList<HashMap<String, Object>>();
	Hashtable<Integer,TextArtItem> fontCache = new Hashtable<Integer,TextArtItem>();
	/**
	 * Assigned by each TextArtAdapter constructor and used by its getView.
	 */
	LayoutInflater layoutInflater;
	/**
	 * Current item from ItemManager, cast to TextArtItem; in edit mode its properties seed
	 * textStyle.
	 */
	private TextArtItem textArtSettings;
	GridView gridView = null;
	/**
	 * Cancelable progress dialog shown by loadFonts while fonts load.
	 */
	ProgressDialog loadingDialog = null;

	/**
	 * Reads the launch extras, binds views and listeners, builds presetList, and seeds textStyle
	 * and the preview. It then sets up the grid, the optional pickers and the ad.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sa_text_new);
		
		// A failure while reading these extras is printed, and the defaults of false and an empty
		// type remain.
		try {
			Bundle bundle = getIntent().getExtras();
			if (getIntent().hasExtra("fromDialog")) {

				fromDialog = bundle.getBoolean("fromDialog", false);
				type = bundle.getString("type");
			}
			if (getIntent().hasExtra("fromDrawing")) {

				fromDrawing = bundle.getBoolean("fromDrawing", false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(getIntent().hasExtra("action") && getIntent().getStringExtra("action").equals("edit")){
			editMode = true;
		}
		
		if(getIntent().hasExtra("text")){
			initialText = getIntent().getStringExtra("text");
		}
		
		if(getIntent().hasExtra("styleIndex")){
			styleIndex = getIntent().getIntExtra("styleIndex", 0);
		}

		textInput= (EditText)findViewById(R.id.editText2);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if(editMode){
			textInput.setText(initialText);
		}
		previewContainer = (LinearLayout)findViewById(R.id.preview_id);

		if (fromDrawing) {
			RelativeLayout container = (RelativeLayout) findViewById(R.id.strokebar_container);
			container.setVisibility(View.VISIBLE);
			strokeSeekBar = (SeekBar) findViewById(R.id.strokebar_seekbar);
			strokeSeekBar.setOnSeekBarChangeListener(this);
			seekValueText = (TextView) findViewById(R.id.strokebar_text_value);

		}

		findViewById(R.id.fontTabLayout).setOnClickListener(this);
		findViewById(R.id.shopTabLayout).setOnClickListener(this);

		OnClickListener listener = null;
		
		// Each picker callback is wrapped in a click listener for its swatch layout;
		// refreshColorViews later fills those layouts with color previews.
		final TextColorPicker dlgTxtClr = new TextColorPicker(this);
		final TextArtColorListener dlgTxtClrGrad = new TextArtColorListener(this);
		final BorderColorPicker dlgBordClr = new BorderColorPicker(this);
		final BorderGradientPicker dlgBordGrad = new BorderGradientPicker(this);
		
		textColorLayout = (LinearLayout)findViewById(R.id.textColorLayout);
		listener = new TextColorClickListener(this, dlgTxtClr);
		textColorLayout.setOnClickListener(listener);

		textGradientLayout = (LinearLayout)findViewById(R.id.textGradientLayout);
		listener = new TextGradientClickListener(this, dlgTxtClrGrad);
		textGradientLayout.setOnClickListener(listener);
		
		borderColorLayout = (LinearLayout)findViewById(R.id.borderColorLayout);
		listener = new BorderColorClickListener(this, dlgBordClr);
		borderColorLayout.setOnClickListener(listener);

		borderGradientLayout = (LinearLayout)findViewById(R.id.borderGradientLayout);
		listener = new BorderGradientClickListener(this, dlgBordGrad);
		borderGradientLayout.setOnClickListener(listener);

		// Storage-relative folder for downloaded text-art packs; each category id becomes a
		// subfolder of it under the external storage root.
		final String path = getString(R.string.sdcard_location) + "/" + getString(R.string.stores_directory) + "/"
				+ getString(R.string.textart_size_folder);

		ArrayList<ShopCategory> categoryList = new ArrayList<ShopCategory>();
		// If the category config cannot be parsed, the list stays empty and only the built-in
		// styles are offered.
		try {
			categoryList = AdConfig.getCategories();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The null check lets the loop run zero times when getCategories returns null.
		for (int i = 0; categoryList != null && i < categoryList.size(); i++) {
			ShopCategory category = categoryList.get(i);
			String loc = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path + "/"
					+ category.getId();
			try {
				JSONObject jsonObject = new JSONObject(category.getData());
				// getBoolean throws JSONException when has_textart is missing or not a boolean,
				// which silently skips the category. Any other failure while loading the texts
				// shows the get-more button. The last category that loads or fails decides the
				// visibility, e.g. a success followed by a load failure leaves the button visible.
				if (jsonObject.getBoolean("has_textart")) {
					ArrayList<HashMap<String, Object>> list = ShopDataLoader.loadTexts(loc, category.getId());
					presetList.addAll(list);
					findViewById(R.id.getMoreLayout).setVisibility(View.GONE);
				}
			} catch (JSONException e) {

			} catch (Exception e) {
				findViewById(R.id.getMoreLayout).setVisibility(View.VISIBLE);
			}
		}
		// Built-in styles follow the shop ones, so their grid positions shift by the number of
		// shop styles loaded.
		presetList.addAll(TextArtConstants.textStyleList);

		textArtSettings = (TextArtItem) ItemManager.getInstance().getCurrent();		
		// Edit mode with a current item starts from a clone() of its properties and previews the
		// original text. Otherwise preset 5 of presetList is applied, which needs at least six
		// entries.
		if(editMode && textArtSettings != null){
			this.textStyle = (HashMap<String, Object>) textArtSettings.properties.clone();
			showPreview(this.initialText, 5);
		}else{
			applyPreset(5);
			showPreview("Preview Text", 5);
		}

		textInput.addTextChangedListener(new TextChangeWatcher(this));

		findViewById(R.id.getMoreLayout).setOnClickListener(new ShopClickListener(this));

		gridView = (GridView) findViewById(R.id.fontStyleGrid);

		// Column width is 70dp and spacing is 10dp, both converted to pixels, e.g. 140px and 20px
		// at density 2.0.
		gridView.setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
				getResources().getDisplayMetrics()));
		int paddingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
				.getDisplayMetrics());

		gridView.setVerticalSpacing(paddingInPixels);
		gridView.setHorizontalSpacing(paddingInPixels);

		// The adapter shares presetCache, so items rendered here are reused when selectTab
		// rebuilds the adapter.
		TextArtAdapter adapter = new TextArtAdapter(this, this, presetList, presetCache);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new StyleItemClickListener(this));

		findViewById(R.id.fontLayout).setOnClickListener(new CustomFontClickListener(this));		
		findViewById(R.id.doneButton).setOnClickListener(new DialogClickListener(this));
		findViewById(R.id.cancelButton).setOnClickListener(new ExitClickListener(this));
		// type is only checked when fromDialog is set; the picker's returned text arrives in
		// onActivityResult.
		if (fromDialog) {
			if (type.equals("location_text")) {
				startActivityForResult(new Intent(SelectTextArtActivity.this, LocationListActivity.class),
						requestLocation);
			}
			if (type.equals("time_text")) {
				startActivityForResult(new Intent(SelectTextArtActivity.this, DateAndTimeListActivity.class),
						requestDateTime);
			}
		}
		
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.google_ad_container);
		// The ad view is only added when ads are enabled and the layout has the container.
		if(AdConfig.isAdEnabled() && adContainer!=null){
			adContainer.setVisibility(View.VISIBLE);
			TaldetorAdView adview = new TaldetorAdView(this);
			adContainer.addView(adview);
			AdDisplayer.register(this);
			AdHelper.showAd(adview);
		}else{
			adContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches between the style grid (0) and fonts (1) and moves the tab highlight; tab 1 also
	 * logs a page view and starts BitmapLoader on the fonts directory before calling loadFonts.
	 */
	private void selectTab(int position) {
		switch (position) {
		case 0:
			currentTab = 0;
			((ViewFlipper) findViewById(R.id.fontOrShopSwitcher)).setDisplayedChild(0);
			findViewById(R.id.fontTabIndicator).setBackgroundColor(Color.parseColor("#77000000"));
			findViewById(R.id.shopTabIndicator).setBackgroundColor(Color.TRANSPARENT);
			// A new adapter over presetList reuses presetCache, so earlier previews are not
			// rebuilt.
			gridView.setAdapter(new TextArtAdapter(this, this, presetList, presetCache));
			break;
		case 1:
			Analytics.getInstance(this).trackPageView("text_font_custom");
			currentTab = 1;
			findViewById(R.id.shopTabIndicator).setBackgroundColor(Color.parseColor("#77000000"));
			findViewById(R.id.fontTabIndicator).setBackgroundColor(Color.TRANSPARENT);
			
			BitmapLoader.load(getString(R.string.fonts_directory), this);
			
			loadFonts();
			break;
		default:
			break;
		}
	}
	
	/**
	 * On the first call fontList is empty, so it shows the loading dialog and starts a
	 * FontFileLoader thread with the fonts directory and a fresh list. Later calls show the cached
	 * fonts at once through a new adapter over fontList and fontCache.
	 */
	private void loadFonts(){
		if(fontList.size()==0){
			ArrayList<HashMap<String, Object>> fonts = new ArrayList<HashMap<String, Object>>();
			File fontDir = DelayUtils.getFile(getString(R.string.sdcard_location) + "/"
					+ getString(R.string.fonts_directory), "");
			// ProgressDialog.show is called with indeterminate and cancelable both true, so the
			// user can dismiss the dialog.
			loadingDialog = ProgressDialog.show(SelectTextArtActivity.this, "", getString(R.string.msg_loading_fonts),
					true, true);
			new FontFileLoader(this, fontDir, fonts).start();
		}else{
			((ViewFlipper) findViewById(R.id.fontOrShopSwitcher)).setDisplayedChild(0);
			gridView.setAdapter(new TextArtAdapter(this, this, fontList, fontCache));
		}
	}
	/**
	 * Opens a new ColorPickerDialog that starts at selectedColor and passes isTransparent through;
	 * the callback receives the chosen color.
	 */
	final void showColorDialog(ColorDialogCallback callback, int selectedColor, boolean isTransparent) {
		ColorPickerDialog colorDialog = new ColorPickerDialog(this, callback, selectedColor, isTransparent);
		if (!colorDialog.isShowing())
			colorDialog.show();
	}

	/**
	 * Rebuilds the four swatches from textStyle. The text color and text gradient layouts show the
	 * text gradient top and bottom, and the two border layouts show the border gradient top and
	 * bottom.
	 */
	final void refreshColorViews(){
		borderColorLayout.removeAllViews();
		borderGradientLayout.removeAllViews();
		textGradientLayout.removeAllViews();
		textColorLayout.removeAllViews();
		
		// Each of the six color keys must hold an Integer; a missing or null value fails the
		// unboxing.
		int txtGradTop = (Integer) textStyle.get("text_grad_top_color");
		int txtGradBtm = (Integer) textStyle.get("text_grad_bottom_color");
		int bdrGradTop = (Integer) textStyle.get("border_grad_top_color");
		int bdrGradBtm = (Integer) textStyle.get("border_grad_bottom_color");
		// A gradient color equal to TextArtConstants.defaultColor falls back to the solid color.
		// With TextStylePresetD both border gradient ends are defaultColor, so both border
		// swatches show its border_color.
		if(txtGradTop == TextArtConstants.defaultColor){
			txtGradTop = (Integer) textStyle.get("text_color");
		}
		if(txtGradBtm == TextArtConstants.defaultColor){
			txtGradBtm = (Integer) textStyle.get("text_color");					
		}
		if(bdrGradTop == TextArtConstants.defaultColor){
			bdrGradTop = (Integer) textStyle.get("border_color");
		}
		if(bdrGradBtm == TextArtConstants.defaultColor){
			bdrGradBtm = (Integer) textStyle.get("border_color");					
		}
		borderColorLayout.addView(new BrushCursorView(SelectTextArtActivity.this, bdrGradTop, new MaskFilter(), BrushCursorView.MODE_END));
		borderGradientLayout.addView(new BrushCursorView(SelectTextArtActivity.this, bdrGradBtm, new MaskFilter(), BrushCursorView.MODE_END));
		textColorLayout.addView(new BrushCursorView(SelectTextArtActivity.this, txtGradTop, new MaskFilter(), BrushCursorView.MODE_END));
		textGradientLayout.addView(new BrushCursorView(SelectTextArtActivity.this, txtGradBtm, new MaskFilter(), BrushCursorView.MODE_END));		
	}
	
	/**
	 * Applies the item at index in the current tab's list to the textStyle map
	 * @param index position in the list
	 */
	final void applyPreset(int index){
		// Reads from presetList on tab 0 and from fontList otherwise, so index must be valid for
		// that list.
		ArrayList<HashMap<String, Object>> list = currentTab == 0 ? presetList : fontList;
		// Clearing first drops any keys beyond the fourteen copied below.
		textStyle.clear();
		// A failure while copying text_path_from_sdcard is ignored. A key missing from the source
		// map copies as null, here and for every key below.
		try{
		textStyle.put("text_path_from_sdcard", list.get(index).get("text_path_from_sdcard"));
		}catch(Exception e){}
		textStyle.put("text_size", list.get(index).get("text_size"));		
		textStyle.put("text_stroke_width", list.get(index).get("text_stroke_width"));
		textStyle.put("text_paint_style", list.get(index).get("text_paint_style"));
		textStyle.put("text_font_type_path", list.get(index).get("text_font_type_path"));
	
		textStyle.put("text_color", list.get(index).get("text_color"));
		textStyle.put("text_grad_top_color", list.get(index).get("text_grad_top_color"));
		textStyle.put("text_grad_bottom_color", list.get(index).get("text_grad_bottom_color"));
		
		textStyle.put("border_text_size", list.get(index).get("border_text_size"));
		textStyle.put("border_stroke_width", list.get(index).get("border_stroke_width"));
		textStyle.put("border_paint_style", list.get(index).get("border_paint_style"));
		
		textStyle.put("border_color", list.get(index).get("border_color"));				
		textStyle.put("border_grad_top_color", list.get(index).get("border_grad_top_color"));
		textStyle.put("border_grad_bottom_color", list.get(index).get("border_grad_bottom_color"));		
	}
	
	/**
	 * Replaces the preview with a new TextArtView drawn from textStyle at 1.5 scale on both axes,
	 * then refreshes the swatches to match.
	 */
	final void showPreview(String text, int index){
		previewContainer.removeAllViews();
		textArtView = new TextArtView(this, this.textStyle, text, 1.5f, 1.5f);
		previewContainer.addView(textArtView);
		refreshColorViews();
	}

	/**
	 * Dialog id 9 is a list from R.array.insert_list handled by InsertListDialogListener, with an
	 * OK button handled by TextArtDoneListener; any other id falls back to the default.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case 9: {
			dialog = new AlertDialog.Builder(this).setItems(R.array.insert_list, new InsertListDialogListener(this))
					.setPositiveButton(android.R.string.ok, new TextArtDoneListener(this))
					.create();
			break;
		}

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results for the three request codes are used. The result intent must
		// carry extras with a text string, which is appended after the current input rather than
		// replacing it.
		if (resultCode == RESULT_OK && (requestCode == requestLocation || requestCode == requestText || requestCode
				== requestDateTime)) {
			String text = data.getExtras().getString("text");
			textInput.append(text);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Shows the value with a colon prefix, e.g. progress 12 displays ": 12".
		if (seekBar.getId() == R.id.strokebar_seekbar) {
			seekValueText.setText(": " + progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Routes the two tab layouts to selectTab; other views have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.fontTabLayout:
				selectTab(0);
				break;
			case R.id.shopTabLayout:
				selectTab(1);
				break;
			default:
				break;
		}
	}
}
