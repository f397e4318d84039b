package com.taldetor.android.photo;

/**
 * Marker type with no methods. ItemManager stores ClipartItem and TextArtItem through it.
 */
public interface EditableItem {}
