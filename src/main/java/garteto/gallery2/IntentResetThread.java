/*
 * Runs on its own thread once started, refreshing the fragment first and then setting the host
 * activity's "openUserPhotos" intent extra to false.
 */
package garteto.gallery2;

class IntentResetThread extends Thread {
    final GalleryFragment fragment;
    
    IntentResetThread(final GalleryFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.refresh();
        this.fragment.getActivity().getIntent().putExtra("openUserPhotos", false);
    }
}
