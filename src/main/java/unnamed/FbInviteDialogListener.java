/*
 * Receives the result of the Facebook invite web dialog. A cancel shows a toast, any other error
 * closes and clears the active Facebook session, and both report onError to the caller. When
 * friends were chosen, it posts the request id and their ids to the server and reports success
 * without waiting for the reply. The SDK's web dialog reference is cleared in every case.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.valraren.gamesdk.callback.OnInviteFBListener;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONObject;

public final class FbInviteDialogListener implements
		WebDialog.OnCompleteListener {
	private final OnInviteFBListener inviteListener;
	private ScoinGameSDK sdk;

	public FbInviteDialogListener(ScoinGameSDK sdk,
			OnInviteFBListener inviteListener) {
		this.sdk = sdk;
		this.inviteListener = inviteListener;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		final Activity activity = ScoinGameSDK
				.getActivity(sdk);
		if (error != null) {
			if (error instanceof FacebookOperationCanceledException) {
				Toast.makeText(activity, "Bạn đã hủy bỏ", Toast.LENGTH_SHORT)
						.show();
			} else {
				Session session = Session.getActiveSession();
				if (session != null && session.isOpened()) {
					session.closeAndClearTokenInformation();
				}
				Session.setActiveSession(null);
			}
			// String.valueOf turns a null message into the text "null" instead of failing.
			inviteListener.onError(String.valueOf(error.getMessage()));
		} else {
			SmsRequest request = new SmsRequest(values);
			if (request.recipients.size() > 0) {
				GraphApiClient client = ScoinGameSDK
						.getApiClient(sdk);
				final String requestId = request.request;
				// The recipients list prints as "[111, 222]"; swapping the brackets for spaces and
				// trimming gives "111, 222".
				final String fbids = request.recipients.toString()
						.replace('[', ' ').replace(']', ' ').trim();
				String userId = ScoinGameSDK.getSessionStore(sdk).getUserId();
				String deviceId = SdkUtils.getDeviceId(activity);
				Response.Listener<JSONObject> successListener = ScoinGameSDK.createFbInviteListener(sdk);
				Response.ErrorListener errorListener = ScoinGameSDK.createFbInviteErrorListener(sdk);
				JsonObjectRequest inviteRequest = new JsonObjectRequest(Request.Method.POST,
						"https://api.gameportal.example/Game/APIResultInvite.aspx",
						GraphApiClient.buildFacebookJson(requestId, fbids, userId, deviceId, client.apiKey),
						successListener, errorListener);
				client.requestQueue.add(inviteRequest);
				// Success is reported with the request id and recipient count as soon as the POST
				// is queued.
				inviteListener.onSuccess(request.request, request.recipients
						.size());
			} else {
				// the dialog was closed with nobody chosen
				inviteListener.onError("Bạn đã hủy bỏ");
			}
		}
		ScoinGameSDK.clearWebDialog(sdk, null);
	}
}
