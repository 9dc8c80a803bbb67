/*
 * Reacts to the update dialog's button by sending the user to the update URL. Store links are
 * handed to whichever app handles ACTION_VIEW, while any other URL is downloaded in the background
 * by UpdateDownloadTask, with the SDK set as its listener.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valraren.gamesdk.core.ScoinGameSDK;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    private ScoinGameSDK sdk;

    private final UpdateInfo update;

    public UpdateDialogClickListener(ScoinGameSDK sdk, UpdateInfo update) {
        this.sdk = sdk;
        this.update = update;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String url = this.update.url;
        // A URL counts as a store link if it starts with market or contains play.google.com; any
        // other URL, such as a direct file link, goes to the download task.
        if (url.startsWith("market") || url.contains("play.google.com")) {
            try {
                ScoinGameSDK.getActivity(this.sdk).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            UpdateDownloadTask downloadTask = new UpdateDownloadTask(ScoinGameSDK.getActivity(this.sdk));
            downloadTask.listener = this.sdk;
            downloadTask.execute(new String[]{url});
        }
    }
}
