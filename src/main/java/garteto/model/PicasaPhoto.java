/*
 * Plain mutable holder: each field is set and read through its accessor, with no parsing or
 * checks.
 */
package garteto.model;

/**
 * One photo or album as the Picasa screens show it: id, title, name and the image and thumbnail
 * URLs.
 */
public class PicasaPhoto {
    /**
     * All fields are null until set. Nothing here derives one field from another, so each URL must
     * be set separately.
     */
    private String id;
    private String title;
    private String name;
    private String imageUrl;
    private String thumbnailUrl;
    private String previewUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
