/*
 * Runnable whose run method has no effect; constructing it only stores the given fragment.
 */
package garteto.picasa;

class EmptyRunnable implements Runnable
{
    final PicasaAuthFragment owner;
    
    EmptyRunnable(PicasaAuthFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void run() {
    }
}
