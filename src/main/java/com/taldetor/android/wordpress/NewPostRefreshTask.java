/*
 * Wraps updateTagsView in a Runnable so that it can be posted to a thread's message queue.
 */
package com.taldetor.android.wordpress;

class NewPostRefreshTask implements Runnable {
    final WordpressNewPostActivity owner;

    NewPostRefreshTask(WordpressNewPostActivity wordpressnewpostactivity) {
        owner = wordpressnewpostactivity;
    }

    @Override
    public void run() {
        owner.updateTagsView();
    }
}
