/*
 * Thread that runs SessionManager's syncSession in the background. Any exception it throws is
 * rethrown on this thread, wrapped in IllegalStateException.
 */
package garteto.api;

class SessionRefreshThread extends Thread
{
    final SessionCleaner owner;
    
    SessionRefreshThread(final SessionCleaner owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            SessionManager.getInstance().syncSession();
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
