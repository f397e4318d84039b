/*
 * Interprets a wall post response while the activity is not finishing. Success finishes it with
 * RESULT_OK. A rate limit or token error finishes it with RESULT_CANCELED, and the limit case
 * carries the message in an "errorMessage" extra.
 */
package garteto.facebook2;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.AppLog;

import garteto.errors.CodedException;
import garteto.errors.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WallPostResponseTask implements Runnable {
	WallPostResponseTask(FbJsCallback fbjscallback, String s) {
		owner = fbjscallback;
		response = s;
	}

	@Override
	public void run() {
		try {
			if (!owner.owner.getActivity().isFinishing()) {
				JSONObject jsonResp = new JSONObject(response);
				if (!jsonResp.has("error")) {
					String postId = JsonUtil.parseJson(response).getString("id");
					AppLog.debug("FacebookControllerActivity", (new StringBuilder("wall post is success : postId = ")).append(postId).toString());
					owner.owner.getActivity().setResult(Activity.RESULT_OK);
					owner.owner.getActivity().finish();
					return;
				}
				String error = jsonResp.getJSONObject("error").getString("message");
				// This branch does not return, so the token check below still runs on the same
				// message.
				if (error.contains("limit reached")) {
					Intent msg = new Intent();
					msg.putExtra("errorMessage", error);
					owner.owner.getActivity().setResult(Activity.RESULT_CANCELED, msg);
					owner.owner.getActivity().finish();
				}
				// Other error messages leave the activity open and its result unset.
				if ((error.contains("validating access token")) || (error.contains("Invalid access token"))) {
					owner.owner.getActivity().setResult(Activity.RESULT_CANCELED);
					owner.owner.getActivity().finish();
					return;
				}
			}
		} catch (JSONException jsonex) {
			jsonex.printStackTrace();
			return;
		} catch (CodedException e) {
			e.printStackTrace();
		}
	}

	final FbJsCallback owner;
	private final String response;
}
