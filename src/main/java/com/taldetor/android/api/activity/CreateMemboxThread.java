/*
 * Runs CreateMemboxActivity.createMembox off the calling thread; an exception is only printed, so
 * no error reaches the user from here.
 */
package com.taldetor.android.api.activity;

class CreateMemboxThread extends Thread {
    final CreateMemboxActivity owner;

    CreateMemboxThread(CreateMemboxActivity activity) { 
	    owner = activity; 
	}

    @Override
    public void run() {
	    try {
	        owner.createMembox();
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
    }
}
