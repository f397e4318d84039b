/*
 * Reads an account/info answer: status 200 fills email and display name, and any other status
 * fills errorCode and errorMessage.
 */
package garteto.dropboxclient;

import org.json.JSONObject;

/**
 * The signed-in user's account: e-mail and display name, or the error the server answered.
 */
public class AccountInfo {
    public String email;
    public String displayName;
    public int errorCode;
    public String errorMessage;

    AccountInfo(int status, JSONObject json) {
        if (status == 200) {
            this.email = json.optString("email");
            this.displayName = json.optString("display_name");
        } else {
            this.errorCode = status;
            // optString gives an empty string for a missing key, so every non-200 answer counts as
            // an error.
            this.errorMessage = json.optString("error");
        }
    }

    public boolean hasError() {
        return errorMessage != null;
    }
}
