/*
 * Downloads an update file in the background while a horizontal progress dialog shows the
 * percentage. The file goes into AccountType.downloadDir under the name SdkUtils derives from the
 * URL. onPostExecute then calls the listener with the saved path or with an error, and dismisses
 * the dialog. The listener field must be set before execute, since onPostExecute calls it
 * unconditionally.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.valraren.gamesdk.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class UpdateDownloadTask extends AsyncTask<String, Integer, Integer> {
	DownloadCallback listener;

	private ProgressDialog progressDialog;
	private String filePath = "";
	private Context context;

	public UpdateDownloadTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(new ContextThemeWrapper(context,
				android.R.style.Theme_Holo_Light));
		progressDialog.setMessage(context.getResources().getString(R.string.downloading_update));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
	}

	@Override
	protected Integer doInBackground(String... urls) {
		return downloadFile(urls);
	}

	private Integer downloadFile(String... urls) {
		File dir = new File(AccountType.downloadDir);
		if (!dir.exists())
			dir.mkdirs();
		// Only the first URL is used. filePath is written here on the background thread and read
		// in onPostExecute, which AsyncTask runs after this returns.
		filePath = dir + File.separator + SdkUtils.getFileName(urls[0]);
		try {
			URL url = new URL(urls[0]);
			URLConnection connection = url.openConnection();
			connection.connect();
			// This first connection only supplies the length; the body is read through a second
			// stream from openStream. A length of -1 means unknown.
			int lenghtOfFile = connection.getContentLength();

			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(filePath);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				if (lenghtOfFile > 0)
					publishProgress((int) ((total * 100) / lenghtOfFile));
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (Exception e) { 
			e.printStackTrace();
			// Any failure, including a bad URL or a write error, is reported as -1.
			return -1;
		}
		return 0;

	}

	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		if (integer == -1) {
			// [error]
			listener.onDownloadError();
		} else {
			// [success]
			listener.onDownloadComplete(filePath);
		}
		try {
			// The cast expects the context to be an Activity; if it is not, the exception is
			// swallowed and the dialog stays open.
			if (progressDialog != null
					&& !((Activity) context).isFinishing()
					&& progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		progressDialog.setProgress(values[0]);
	}

}
