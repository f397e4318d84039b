/*
 * Calls the owning activity's addCategory with its pending newCategoryName off the UI thread and
 * stores the returned string; the name is added to the local category list only when that string
 * reports success.
 */
package com.taldetor.android.wordpress;

class AddCategoryThread extends Thread {
    final AddCategoryListener owner;

    AddCategoryThread(AddCategoryListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.activity.addCategoryResult = owner.activity.addCategory(owner.activity.newCategoryName, "", "", 0);
        if (owner.activity.addCategoryResult.equals("addCategory_success"))
            owner.activity.categories.add(owner.activity.newCategoryName);
        // Posted whatever the outcome, so the category view refreshes on the handler's thread even
        // after a failure.
        owner.activity.handler.post(owner.activity.refreshCategoriesTask);
    }
}
