/*
 * Holds the state of the image being edited in one eagerly built, process-wide instance that
 * callers reach through getInstance(). Callers set the fields and read them back later. Nothing is
 * checked or synchronized, so each value stays null or 0 until it is set, and the last write wins.
 */
package com.taldetor.android;

import java.util.HashMap;

/** The current image being edited: its path, its buffer descriptor ("path", "width", "height"), rotation and file name. */
public final class AccountManager {
    private static final AccountManager instance = new AccountManager();

    private String imagePath;
    /**
     * Raw map whose keys and value types are whatever the setter's caller stored; the getter hands
     * back that same map object.
     */
    private HashMap imageData;
    private int imageDegree;
    private String fileName;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public HashMap getImageData() {
        return imageData;
    }

    public void setImageData(HashMap imageData) {
        this.imageData = imageData;
    }

    public int getImageDegree() {
        return imageDegree;
    }

    public void setImageDegree(int imageDegree) {
        this.imageDegree = imageDegree;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
