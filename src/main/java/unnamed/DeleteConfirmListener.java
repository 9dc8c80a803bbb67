/*
 * Acts on the delete confirmation dialog. The positive button posts a signed delete request for
 * the item to the support service through the adapter's request queue, and the result goes to
 * DeleteResponseListener or DeleteErrorListener. The negative button dismisses the dialog, and
 * other buttons do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final SupportItem item;
	private DeleteClickListener clickListener;

	DeleteConfirmListener(DeleteClickListener clickListener, final SupportItem item) {
		this.clickListener = clickListener;
		this.item = item;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
		switch (which){
		case DialogInterface.BUTTON_POSITIVE:
			GraphApiClient api = clickListener.adapter.api;
			// item.id must be a decimal long. Otherwise parseLong throws NumberFormatException
			// before any request is sent.
			long id = Long.parseLong(item.id);
			// The adapter's userId is handed to the signing helper as the access token.
			String accessToken = clickListener.adapter.userId;
			Response.Listener listener = new DeleteResponseListener(clickListener.adapter, item);
			Response.ErrorListener errorListener = new DeleteErrorListener(clickListener.adapter);

			final JSONObject bodyToSign = GraphApiClient.buildIdSignBody(id, accessToken, api.apiKey);
			JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.support.example/App/SupportDelete.aspx", bodyToSign, listener, errorListener);
			jsonObjRequest.setTag("TAG");
			api.requestQueue.add(jsonObjRequest);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		}
	}
}
