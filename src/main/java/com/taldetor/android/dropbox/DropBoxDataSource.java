/*
 * Holds picture file endings, spelled both in lowercase and in uppercase, as an implicitly static
 * constant array.
 */
package com.taldetor.android.dropbox;

/**
 * What the Dropbox browsers share: the file name endings they list as pictures (folders are
 * always listed).
 */
public interface DropBoxDataSource {
    String[] extensions = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".JPG", ".JPEG", ".PNG", ".GIF", ".BMP" };
}
