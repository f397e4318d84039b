/*
 * Lazily created singleton holding the ordered list of EditableItems placed over the photo, plus
 * current, secondary and saved indices into it. Adding, replacing, reordering and removing items
 * keep the current and secondary indices pointing at the right items as positions shift.
 * ClipartItem bitmaps are recycled as those items leave the list. getInstance is not synchronized.
 */
package com.taldetor.android.photo;

import com.taldetor.android.photo.clipart.ClipartItem;
import com.taldetor.android.photo.textart.TextArtItem;

import java.util.ArrayList;

public class ItemManager {
    /**
     * Public and mutable; setting it to null makes the next getInstance build a fresh, empty
     * manager.
     */
    public static ItemManager instance = null;

    private ArrayList items;
    /**
     * Each index uses -1 to mean no item.
     */
    private int currentIndex = -1;
    private int secondaryIndex = -1;
    private int savedIndex = -1;

    private ItemManager() {
        reset();
    }

    public static ItemManager getInstance() {
        if (instance == null) {
            instance = new ItemManager();
        }
        return instance;
    }

    private void reset() {
        items = new ArrayList();
        currentIndex = -1;
        secondaryIndex = -1;
        savedIndex = -1;
    }

    /**
     * Appending shifts no existing positions, so the secondary index stays valid. With select set,
     * the new last item becomes current.
     */
    public void add(EditableItem item, boolean select) {
        items.add(item);
        if (select) {
            currentIndex = items.size() - 1;
        }
    }

    /**
     * Replaces the item at index, or appends when index is -1 or lower.
     */
    public void set(EditableItem item, int index, boolean select) {
        if (index > -1) {
            if (item instanceof ClipartItem) {
                ClipartItem reclaim = (ClipartItem) items.set(index, item);
                // A replaced clipart of kind 1 has its bitmap recycled and nulled so its memory is
                // freed immediately.
                if (reclaim.kind == 1 && reclaim.bitmap != null) {
                    reclaim.bitmap.recycle();
                    reclaim.bitmap = null;
                }
                ((ClipartItem) items.get(index)).alpha = reclaim.alpha;
                ((ClipartItem) items.get(index)).rotation = reclaim.rotation;
            } else if (item instanceof TextArtItem) {
                items.set(index, item);
            }
        } else {
            items.add(item);
        }

        if (select) {
            currentIndex = index;
        }
    }

    /**
     * Moves the item at index to the end of the list and makes it current; nothing happens if it
     * is already current or the index is negative. Example: for [A,B,C] with secondary B (1),
     * moveToTop(0) gives [B,C,A], current 2 and secondary 0.
     */
    public void moveToTop(int index) {
        if (index > -1 && index != currentIndex) {
            EditableItem selected = (EditableItem) items.get(index);
            EditableItem secondarySelected = null;

            if (secondaryIndex > -1) {
                // The secondary item is captured before the shift so its new position can be found
                // afterwards with indexOf.
                secondarySelected = (EditableItem) items.get(secondaryIndex);
            }

            items.remove(index);
            items.add(selected);
            currentIndex = items.indexOf(selected);

            if (secondarySelected != null) {
                secondaryIndex = items.indexOf(secondarySelected);
            }
        }
    }

    /**
     * Removes by equality, recycling a clipart's bitmap first, and returns false when the item is
     * absent. Afterwards the last item becomes current, or -1 if the list is empty.
     */
    public boolean remove(EditableItem item) {
        if (items.contains(item)) {
            if (item instanceof ClipartItem) {
                if (((ClipartItem) item).bitmap != null) {
                    ((ClipartItem) item).bitmap.recycle();
                    ((ClipartItem) item).bitmap = null;
                }
            }
            EditableItem secondarySelected = null;

            if (secondaryIndex > -1) {
                secondarySelected = (EditableItem) items.get(secondaryIndex);
            }

            items.remove(item);
            currentIndex = items.size() - 1;

            if (secondarySelected == null) {
                secondaryIndex = -1;
            } else {
                // If the removed item was itself the secondary one, indexOf returns -1.
                secondaryIndex = items.indexOf(secondarySelected);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller alter this manager
     * directly.
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * Indices outside the list return null instead of throwing.
     */
    public EditableItem get(int index) {
        if (index > -1 && index < items.size()) {
            return (EditableItem) items.get(index);
        } else {
            return null;
        }
    }

    /**
     * Returns null when nothing is current.
     */
    public EditableItem getCurrent() {
        if (currentIndex > -1) {
            return (EditableItem) items.get(currentIndex);
        } else {
            return null;
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getSecondaryIndex() {
        return secondaryIndex;
    }

    public int getSavedIndex() {
        return savedIndex;
    }

    public void setSavedIndex(int index) {
        savedIndex = index;
    }

    /**
     * Recycles every clipart bitmap, then empties the list. reset then installs a new list and
     * sets all three indices back to -1.
     */
    public void clear() {
        if (items != null) {
            for (EditableItem item : (ArrayList<EditableItem>) items) {
                if (item instanceof ClipartItem) {
                    if (((ClipartItem) item).bitmap != null) {
                        ((ClipartItem) item).bitmap.recycle();
                        ((ClipartItem) item).bitmap = null;
                    }
                }
            }
            items.clear();
            reset();
        }
    }
}
