/*
 * Used by AuthRequestController.start. handle maps the action through ActionOrdinalMap. For the
 * two cases marked CREATE and RESET, it sets a random UUID as the device id on the session's
 * AuthState and writes it to shared preferences; other actions do nothing.
 */
package garteto.api;

import android.content.Context;

import java.util.UUID;

import garteto.model.AuthState;

/**
 * Carries out a registration action for the device: CREATE and RESET give it a new id, which is
 * kept for the next start.
 */
class SessionHandler {
    final AuthRequestController controller;
    private final ActionOrdinalMap actions = new ActionOrdinalMap(this);

    SessionHandler(AuthRequestController controller) {
        this.controller = controller;
    }

    void handle(SessionAction action) {
        SessionManager session = this.controller.getSessionManager();
        switch (this.actions.ordinalMap[action.ordinal()]) {
            case 2: // CREATE
            case 3: // RESET
                String id = UUID.randomUUID().toString();
                session.getDevice().setDeviceId(id);
                // commit writes synchronously, so the id is stored before start reports the load.
                session.getContext().getSharedPreferences(AuthState.PREFS, Context.MODE_PRIVATE).edit().putString(AuthState.DEVICE_ID_KEY, id).commit();
                break;
            default:
                break;
        }
    }
}
