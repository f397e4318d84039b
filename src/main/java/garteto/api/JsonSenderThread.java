/*
 * Thread that parses a session-response JSON payload with a fresh UserSessionParser; any exception
 * from parsing is rethrown on this thread wrapped in IllegalStateException.
 */
package garteto.api;

import org.json.JSONObject;

class JsonSenderThread extends Thread {
	private final JSONObject payload;
	final SessionAuthController service;

	JsonSenderThread(SessionAuthController svc, JSONObject payload) {
		this.service = svc;
		this.payload = payload;
	}

	@Override
	public void run() {
		final UserSessionParser parser = new UserSessionParser();
		try {
			parser.parseSessionResponse(payload);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
