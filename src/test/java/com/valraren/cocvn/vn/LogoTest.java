/*
 * Drives the Logo splash activity. With no expansion file it opens Q2 about three seconds in, with
 * a fade. With IS_OBB set it compares the file under Android/obb against OBB_SIZE: on a match it
 * opens Q2, and otherwise it starts QTZDownloaderService and shows the downloader's reports on a
 * progress bar and two text views. The settings are the static Properties that Cocos2dxHelper
 * loaded, changed through reflection, so noObb blanks them after every test.
 */
package com.valraren.cocvn.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.expansion.QTZDownloaderService;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The splash, and the expansion file check with its downloader. */
@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    /**
     * The expansion file name in the usual form: main, version code 1, then the package name.
     */
    private static final String OBB = "main.1.com.valraren.cocvn.vn.obb";

    /** The game's settings as Cocos2dxHelper loaded them (config.properties). */
    private static Properties settings() throws Exception {
        Cocos2dxHelper.getProperty("IS_OBB");
        Field f = Cocos2dxHelper.class.getDeclaredField("sProperties");
        f.setAccessible(true);
        return (Properties) f.get(null);
    }

    @After
    public void noObb() throws Exception {
        // The Properties object is static, so without this a test's IS_OBB of 1 would carry into
        // the next test.
        settings().setProperty("IS_OBB", "");
        settings().setProperty("OBB_SIZE", "");
    }

    @Test
    public void splashOpensTheGameAfterThreeSecondsWithTheFade() {
        ActivityController<Logo> c = Robolectric.buildActivity(Logo.class).setup();
        Logo logo = c.get();
        // The progress bar stays hidden while no download runs.
        assertEquals(View.INVISIBLE, logo.findViewById(R.id.progressBar1).getVisibility());

        // Nothing is started at 2900 ms and Q2 is started by 3100 ms, so the delay falls within
        // that 200 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(logo).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(Q2.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.q2_fade_in, shadowOf(logo).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.q2_fade_out, shadowOf(logo).getPendingTransitionExitAnimationResourceId());
        assertEquals(true, logo.isFinishing());
    }

    @Test
    public void presentExpansionFileOfTheRightSizeOpensTheGame() throws Exception {
        // Puts the file where Logo looks for it: the obb folder named after the package, on
        // external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.valraren.cocvn.vn");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, OBB))) {
            // 1234 zero bytes, the same as OBB_SIZE, so the size check passes and no download
            // service starts.
            out.write(new byte[1234]);
        }
        settings().setProperty("IS_OBB", "1");
        settings().setProperty("OBB_SIZE", "1234");

        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(Q2.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingExpansionFileStartsTheDownloaderWhoseLicenceCheckRefuses() throws Exception {
        settings().setProperty("IS_OBB", "1");
        settings().setProperty("OBB_SIZE", "1234");
        Application app = RuntimeEnvironment.getApplication();

        // Only create() runs at first: Logo starts the service there, and the binding answer must
        // be in place before start().
        ActivityController<Logo> c = Robolectric.buildActivity(Logo.class).create();
        // the device runs the service Logo started, and binds Logo's stub to it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QTZDownloaderService.class.getName(), started.getComponent().getClassName());
        // Runs the service's onCreate and onStartCommand as the system would.
        ServiceController<QTZDownloaderService> service =
                Robolectric.buildService(QTZDownloaderService.class, started).create().startCommand(0, 1);
        // Robolectric answers Logo's bindService with the service's own binder, so the two talk
        // directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QTZDownloaderService.class), service.get().onBind(started));
        Logo logo = c.start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The service's licence check fails here, and Logo shows the unlicensed message as a
        // toast.
        assertEquals(app.getString(R.string.state_failed_unlicensed), ShadowToast.getTextOfLatestToast());
        ProgressBar bar = (ProgressBar) logo.findViewById(R.id.progressBar1);
        TextView percent = (TextView) logo.findViewById(R.id.textView1);
        TextView speed = (TextView) logo.findViewById(R.id.textView2);
        // After the failure the bar is gone and Q2 is not opened.
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(shadowOf(logo).getNextStartedActivity());

        // a downloader's reports, as the library sends them to its client
        logo.onDownloadStateChanged(IDownloaderClient.STATE_CONNECTING);
        assertEquals(View.VISIBLE, speed.getVisibility());
        assertEquals(app.getString(R.string.state_connecting), speed.getText().toString());
        // While connecting, the bar is indeterminate and the second text view shows the state
        // text.
        assertEquals(true, bar.isIndeterminate());

        logo.onDownloadStateChanged(IDownloaderClient.STATE_DOWNLOADING);
        DownloadProgressInfo info = new DownloadProgressInfo();
        info.mOverallTotal = 1024 * 1024;
        info.mOverallProgress = 256 * 1024;
        info.mCurrentSpeed = 12.8f;
        // Worked numbers: 1048576 bytes in total and 262144 done give a max of 4096 and progress
        // of 1024, both divided by 256, and show 25%. A speed of 12.8 shows as 12.50, which is
        // 12.8 * 1000 / 1024.
        logo.onDownloadProgress(info);
        assertEquals(false, bar.isIndeterminate());
        assertEquals(4096, bar.getMax());
        assertEquals(1024, bar.getProgress());
        assertEquals("25%", percent.getText().toString());
        assertEquals("12.50", speed.getText().toString());
    }
}
