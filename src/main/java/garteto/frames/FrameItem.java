/*
 * A data holder for one shop entry. FrameAdapter shows iconDrawable, or its placeholder while that
 * is null, and ThumbnailLoadThread fetches the thumbnail URL. ThumbnailReadyRunnable then sets
 * iconDrawable, which also stops further loads. Every field stays null or false until its setter
 * runs.
 */
package garteto.frames;

import android.graphics.drawable.Drawable;

/**
 * One frame, clipart or background of a shop package, or a package row: its name, icon, thumbnail
 * and where it is read from (the package id and archive path).
 */
public class FrameItem {
    private String name;
    private String icon;
    /**
     * Null until the thumbnail arrives; FrameAdapter starts a load only while it is null.
     */
    private Drawable iconDrawable;
    /**
     * A URL string, which ThumbnailLoadThread opens with java.net.URL.
     */
    private String thumbnail;
    private String type;
    private String fillType;
    private String categoryId;
    private String archivePath;
    private boolean fromPackage;

    /** The id of the shop package the item belongs to. */
    public String getId() {
        // Returns categoryId; setCategoryId is its only setter.
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /** Where the item is loaded from: the package archive it was read out of. */
    public String getDownloadUrl() {
        // Returns archivePath, which is set through setArchivePath.
        return this.archivePath;
    }

    public void setArchivePath(String archivePath) {
        this.archivePath = archivePath;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Drawable getIconDrawable() {
        return this.iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFillType() {
        return fillType;
    }

    public void setFillType(String fillType) {
        this.fillType = fillType;
    }

    public void setFromPackage(boolean fromPackage) {
        this.fromPackage = fromPackage;
    }
}
