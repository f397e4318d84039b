/*
 * Callbacks for AuthDialog's token check. The defaults are empty, so each implementation overrides
 * only what it uses.
 */
package com.taldetor.android.flickr;

/**
 * What AuthDialog reports: the check started and ended, and whether a Flickr sign-in is kept.
 * Each listener overrides only the calls it cares about.
 */
public interface AuthListener {

	default void onAuthStart() {
	}

	default void onAuthEnd() {
	}

	default void onAuthSuccess() {
	}

	default void onAuthFailure() {
	}
}
