/*
 * Carries one field, the cell's TextArtView, and has no behaviour of its own.
 */
package com.taldetor.android.photo.textart;

/**
 * View holder of one style cell in the text-art grid.
 */
class BrushPickerViewHolder {
	TextArtView styleView;
}
