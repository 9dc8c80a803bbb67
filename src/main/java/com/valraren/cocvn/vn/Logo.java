/*
 * Runs as a splash screen that, when the IS_OBB property is "1", points the game engine at the
 * main expansion file under the shared obb folder and checks that the file is there with the size
 * given in OBB_SIZE. If the file is missing, onCreate starts the Play expansion downloader and
 * creates a client stub, which onResume and onStop connect and disconnect. The service then
 * reports state and progress through the IDownloaderClient callbacks, and STATE_COMPLETED opens
 * Q2. Otherwise startApp waits three seconds and opens Q2. Either way doStartApp finishes this
 * activity, so it leaves the back stack.
 */
package com.valraren.cocvn.vn;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.expansion.QTZDownloaderService;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.privolin.game.lib.QTZLib;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Logo extends Activity implements IDownloaderClient{

    /**
     * Download progress views, hidden until the downloader reports a state that shows them.
     */
    private TextView tvSpeed, tvPercent;
    private ProgressBar pbDownload;
    /**
     * Stays null unless onCreate started a download, so the lifecycle and service callbacks depend
     * on whether it is set.
     */
    private IStub mDownloaderClientStub;
    /**
     * Proxy to the download service, set once the stub's connection comes up.
     */
    private IDownloaderService mRemoteService;

    /**
     * Checks for the file named by genObbFileName with the byte count taken from the OBB_SIZE
     * property. The false argument keeps a file of the wrong size on disk rather than deleting it.
     */
    private boolean expansionFilesDelivered() {
        String obbname = genObbFileName();
        long filesiz = Long.parseLong(Cocos2dxHelper.getProperty("OBB_SIZE"));
        return Helpers.doesFileExist(this, obbname, filesiz, false);
    }

    /**
     * Builds the name as main.<versionCode>.<package>.obb, for example
     * main.12.com.valraren.cocvn.vn.obb when versionCode is 12.
     */
    private String genObbFileName() {
        String packageName = getPackageName();
        int versionCode = getVersionCode();
        return String.format("main.%d.%s.obb", versionCode, packageName);
    }

    /**
     * Returns -1 if the package manager cannot find this package, which gives a name such as
     * main.-1.<package>.obb.
     */
    private int getVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The helper receives this activity as its context before any getProperty call below reads
        // configuration.
        Cocos2dxHelper.setContext(this);
        QTZDownloaderService.BASE64_PUBLIC_KEY = Cocos2dxHelper.getProperty("GOOGLE_PUBLIC_KEY");
        String isobbStr = Cocos2dxHelper.getProperty("IS_OBB");
        // Only the exact string "1" turns on expansion handling; null or any other value skips it.
        boolean isobb = (isobbStr != null && isobbStr.equals("1"));

        if (isobb) {
            String externalResourcePath = Environment.getExternalStorageDirectory().toString();
            String obbname = genObbFileName();
            String pak = getPackageName();
            // The full path is <external
            // storage>/Android/obb/<package>/main.<versionCode>.<package>.obb. Both the engine
            // helper and QTZLib receive it before the layout is built.
            String extResourcePath = String.format("%s/Android/obb/%s", externalResourcePath, pak);
            String fullObbPath = String.format("%s/%s", extResourcePath, obbname);
            Cocos2dxHelper.setObbPath(fullObbPath);
            QTZLib.setObbResourceFile(fullObbPath);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.q2_logo);

        pbDownload = (ProgressBar) findViewById(R.id.progressBar1);
        tvPercent = (TextView) findViewById(R.id.textView1);
        tvSpeed = (TextView) findViewById(R.id.textView2);
        // INVISIBLE keeps the views' space in the layout while they are hidden.
        setShowDownloadInfo(View.INVISIBLE);

        // On the download path the method returns without calling startApp, and Q2 opens only
        // later from onDownloadStateChanged. If no download is required, or the package lookup
        // throws, control falls through to startApp.
        if(isobb && !expansionFilesDelivered())
        {
            // The pending intent relaunches this same activity, with request code 0 and any
            // earlier extras replaced. It is handed to the download service, which can use it to
            // bring this activity back.
            Intent launchIntent = new Intent(this, getClass());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, QTZDownloaderService.class);
                if(startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
                {
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, QTZDownloaderService.class);
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        startApp();
    }

    private void startApp() {
        // onFinish fires once after 3000 ms and the 1000 ms ticks do nothing, so this is only a
        // fixed delay before doStartApp.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                doStartApp();
            }
        }.start();
    }

    /**
     * overridePendingTransition comes right after startActivity so the fade applies to this
     * switch. finish removes the splash so Back does not return to it.
     */
    private void doStartApp() {
        Intent intent = new Intent(Logo.this, Q2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.q2_fade_in, R.anim.q2_fade_out);
        finish();
    }

    private void setShowDownloadInfo(int visibility) {
        pbDownload.setVisibility(visibility);
        tvSpeed.setVisibility(visibility);
        tvPercent.setVisibility(visibility);
    }

    @Override
    protected void onResume() {
        // The stub exists only on the download path; connecting here and disconnecting in onStop
        // limits the binding to the time the activity is visible.
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Wraps the service messenger in a proxy and hands back the stub's messenger, so the
        // service can send state and progress to this activity.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        Log.i("cocos2d", String.valueOf(newState));
        Log.i("cocos2d", getResources().getString(Helpers.getDownloaderStringResourceIDFromState(newState)));
        // By default the info views end up GONE with an indeterminate bar; each case below changes
        // only the flags it needs.
        boolean isDoNothing = false;
        boolean showSplash = false;
        boolean indeterminate = true;
        int stringID = Helpers.getDownloaderStringResourceIDFromState(newState);
        switch (newState) {
            case STATE_IDLE:
                break;
            case STATE_FETCHING_URL:
            case STATE_CONNECTING:
                // Show speed text here
                showSplash = true;
                tvSpeed.setText(stringID);
                tvPercent.setText("");
                break;
            case STATE_DOWNLOADING:
                showSplash = true;
                indeterminate = false;
                break;
            // Opens Q2 and returns early, leaving the views of the finishing activity untouched.
            case STATE_COMPLETED:
                doStartApp();
                isDoNothing = true;
                break;
            // These pauses write the reason into the speed text but leave showSplash false, so the
            // views are then set to GONE.
            case STATE_PAUSED_BY_REQUEST:
            case STATE_PAUSED_ROAMING:
            case STATE_PAUSED_SDCARD_UNAVAILABLE:
                tvSpeed.setText(stringID);
                indeterminate = false;
                break;
            // Messages shown as a toast
            case STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case STATE_PAUSED_NEED_CELLULAR_PERMISSION:
            case STATE_FAILED_UNLICENSED:
            case STATE_FAILED_FETCHING_URL:
            case STATE_FAILED_CANCELED:
            case STATE_FAILED:
                Toast.makeText(this, stringID, Toast.LENGTH_LONG).show();
                indeterminate = false;
                showSplash = false;
                break;
            // Any state not listed shows the views with an indeterminate bar.
            default:
                showSplash = true;
        }
        if (isDoNothing) return;

        if (showSplash)
            setShowDownloadInfo(View.VISIBLE);
        else
            setShowDownloadInfo(View.GONE);

        pbDownload.setIndeterminate(indeterminate);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        tvSpeed.setText(Helpers.getSpeedString(progress.mCurrentSpeed));
        // Byte counts are shifted right by 8, which divides them by 256 so they fit the bar's int
        // range. A 1,048,576-byte total gives a max of 4096, and 524,288 bytes done gives a
        // progress of 2048.
        pbDownload.setMax((int)(progress.mOverallTotal >> 8));
        pbDownload.setProgress((int)(progress.mOverallProgress >> 8));
        // The percentage uses the full long counts: 524,288 * 100 / 1,048,576 = 50, shown as
        // "50%".
        tvPercent.setText(Long.toString(progress.mOverallProgress
                * 100 / progress.mOverallTotal)
                + "%");
    }
}
