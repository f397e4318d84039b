/*
 * Plain holder of one collage template: a raw list of slots, the overlay url, the picker icon url
 * and the overlay's local path, filled by setters and read by the collage code.
 */
package com.taldetor.android.photo.template;

import java.util.ArrayList;

/**
 * One collage template of collage_frame.json or collage_grid.json: its slots (CollageImage), the
 * overlay's url and icon, and the overlay's local path once downloaded.
 */
public class CollageTemplate {
	/**
	 * Starts empty, so a template with no slots yields an empty list rather than null, unless
	 * setImages is given null.
	 */
	private ArrayList images = new ArrayList();
	private String url;
	private String iconUrl;
	private String photoPath;

	public ArrayList getImages() {
		return images;
	}

	public void setImages(ArrayList images) {
		this.images = images;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/** The icon shown in the template picker. */
	public String getThumbnail() {
		return iconUrl;
	}

	/** The downloaded overlay drawn over the slots. */
	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
