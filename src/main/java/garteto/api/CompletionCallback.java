/*
 * Single no-argument callback invoked when an operation completes.
 */
package garteto.api;

public interface CompletionCallback {

	void onComplete();
}
