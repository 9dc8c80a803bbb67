/*
 * Background task that asks GraphApiClient for a transaction's status while a non-cancelable
 * progress dialog is shown, then reports the outcome to a TransactionStatusCallback. onPreExecute
 * builds the dialog on the UI thread, doInBackground makes the blocking call, and onPostExecute
 * closes the dialog before invoking the callback. The inflated dialog view is also stored in
 * client.view.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.callback.TransactionStatusCallback;
import com.valraren.gamesdk.models.ScoinTransResult;

public final class TransactionWaitTask extends AsyncTask {
	private final TransactionStatusCallback callback;
	private ProgressDialog pd;
	private final long transactionId;
	private GraphApiClient client;

	public TransactionWaitTask(GraphApiClient client, long transactionId,
			TransactionStatusCallback cb) {
		this.client = client;
		this.transactionId = transactionId;
		callback = cb;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Callers must pass a String array with at least two entries, which are forwarded as the
		// two request arguments. The last argument is 10 or 13, depending on
		// SdkUtils.checkContext.
		String[] request = (String[]) params;
		if (SdkUtils.checkContext(client.context))
			return client.getTransactionStatus(this.transactionId,
					request[0], request[1], 10);
		else
			return client.getTransactionStatus(this.transactionId,
					request[0], request[1], 13);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ScoinTransResult apiResult = (ScoinTransResult) result;
		super.onPostExecute(apiResult);
		pd.dismiss();
		if (this.callback != null) {
			// Error codes 0, -13 and -12 all go to onTransactionSuccess, and any other code passes
			// the message to onTransactionError. The dialog is dismissed even when no callback is
			// set.
			if (apiResult.errorCode == 0 || apiResult.errorCode == -13
					|| apiResult.errorCode == -12)
				this.callback.onTransactionSuccess(apiResult);
			else
				this.callback.onTransactionError(apiResult.message);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.pd = new ProgressDialog(client.context);
		this.pd.show();
		LayoutInflater inflater = (LayoutInflater) client.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		client.view = inflater.inflate(R.layout.progress_dialog_with_bg, null);
		TextView msg = (TextView) client.view
				.findViewById(R.id.progress_dialog_msg);
		msg.setText(client.context.getString(R.string.waiting_payment_result));
		this.pd.setCancelable(false);
		this.pd.setContentView(client.view);
	}
}
