/*
 * Plain holder for one Flickr photo, filled by setters when photos are listed. Only the large and
 * thumbnail URLs have getters; the id, title and small URL are stored but not read back here.
 */
package com.taldetor.android.flickr;

/**
 * One Flickr photo as the pickers list it: its id, title and large, small and thumbnail URLs.
 */
public class FlickrPhoto {

	private String id;
	private String title;
	private String largeUrl;
	private String smallUrl;
	private String thumbnailUrl;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLargeUrl(String largeUrl) {
		this.largeUrl = largeUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/** The large image: the one a pick hands back. */
	public String getImageUrl() {
		return largeUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
