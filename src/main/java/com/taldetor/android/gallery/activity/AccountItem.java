/*
 * Data for one chooser row, read by AccountAdapter. Only the user name and the checked flag can
 * change after creation.
 */
package com.taldetor.android.gallery.activity;

/** One row of the post-to chooser: a service (type 0 Facebook, 1 Picasa, 2 Twitter, 3 Dropbox, 4 Flickr). */
class AccountItem {
    final GalleryUploadPostToActivity activity;
    private final String label;
    private final int iconRes;
    /**
     * Null or empty means the row shows label instead.
     */
    private String userName;
    private final int type;
    /**
     * Used for every type except Facebook, whose rows read the activity's accounts JSON instead.
     */
    private boolean checked;

    AccountItem(GalleryUploadPostToActivity activity, String label, int iconRes, String userName, int type, boolean checked) {
        this.activity = activity;
        this.label = label;
        this.iconRes = iconRes;
        this.userName = userName;
        this.type = type;
        this.checked = checked;
    }

    String getLabel() {
        return label;
    }

    int getIconRes() {
        return iconRes;
    }

    String getUserName() {
        return userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    int getType() {
        return type;
    }

    boolean isChecked() {
        return checked;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
    }
}
