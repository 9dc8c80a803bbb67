package com.valraren.gamesdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefsManager;

/** check_version at start, the update dialog, the store link or the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static GameTestRun prepare(String type, String url) {
        GameTestRun run = GameTestRun.prepare();
        // String.replace only acts if the config contains this exact text; otherwise the config is
        // left unchanged and the check stays off.
        run.server.setConfig(GameTestRun.CONFIG.replace("\"checkUpdate\":false", "\"checkUpdate\":true"));
        // Version 2 is offered while the game reports version_code 1, so the server always has a
        // newer one.
        run.server.setUpdate(2, type, url);
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        return run;
    }

    /** The update dialog of this start, or null when check_version's reply shows none. */
    private static AlertDialog updateDialog(GameTestRun run) {
        GameTestRun.waitFor(() -> run.server.lastRequest("/appconfig/check_version.aspx") != null);
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        // Waiting for the login as well and then settling lets a dialog raised after the reply
        // appear before the latest dialog is read.
        GameTestRun.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no dialog was made and when the latest one is no longer showing;
        // the once-a-day check relies on this.
        if (dialog == null || !dialog.isShowing()) return null;
        assertEquals("Thông báo", shadowOf(dialog).getTitle().toString());
        assertEquals("Có cập nhật phiên bản mới", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void forceUpdateSendsToTheStore() {
        GameTestRun run = prepare("force_update", "market://details?id=com.valraren.cocvn.vn");
        Q2 game = run.start();
        updateDialog(run).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestRun.idle();
        // The request sends version_code "1", the value that makes version 2 newer.
        assertEquals("1", run.server.lastRequest("/appconfig/check_version.aspx").params.get("version_code"));
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.valraren.cocvn.vn", store.getDataString());
    }

    @Test
    public void normalUpdateIsOfferedOnceADay() {
        String url = "https://play.google.com/store/apps/details?id=com.valraren.cocvn.vn";
        GameTestRun run = prepare("normal_update", url);
        run.start();
        updateDialog(run).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestRun.idle();

        // Clears the first start's dialog from the shadow's record, so updateDialog(again) can
        // only find a dialog raised by the second start.
        ShadowAlertDialog.reset();
        GameTestRun again = prepare("normal_update", url);
        again.start();
        assertNull("once that day", updateDialog(again));

        // a day later
        String yesterday = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        // Backdates the stored date by 24 hours in dd-MM-yyyy form, so the next start no longer
        // finds today's date stored.
        PrefsManager.getInstance().init(RuntimeEnvironment.getApplication()).setDate(yesterday);
        GameTestRun nextDay = prepare("normal_update", url);
        nextDay.start();
        assertTrue("again the next day", updateDialog(nextDay) != null);
    }

    @Test
    public void apkIsDownloadedAndInstalled() throws Exception {
        GameTestRun run = prepare("force_update", "http://mobile.portal.example/download/cocvn-2.apk");
        byte[] apk = new byte[50000];
        // Each byte is i cast to byte, so values repeat every 256 (i = 300 gives 44). Over 50000
        // bytes this catches a truncated or reordered download.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        run.server.addFile("/download/cocvn-2.apk", "application/vnd.android.package-archive", apk);
        Q2 game = run.start();
        updateDialog(run).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestRun.idle();
        // The latest dialog after the click is taken to be the download's ProgressDialog; the cast
        // fails if any other kind of dialog came last.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.downloading_update), shadowOf(progress).getMessage().toString());
        // The game finishing marks the end of the download and the hand-off to the installer.
        GameTestRun.waitFor(game::isFinishing);

        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is found through the path of the install intent's data URI.
        File file = new File(install.getData().getPath());
        assertEquals("cocvn-2.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // After the game finishes, the SDK no longer holds a float button.
        assertNull(Q2.m_sdk.getFloatButton());
    }

    @Test
    public void failedDownloadIsReported() {
        // No file is added for this path, so the download request fails.
        GameTestRun run = prepare("force_update", "http://mobile.portal.example/download/missing.apk");
        Q2 game = run.start();
        AlertDialog dialog = updateDialog(run);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestRun.idle();
        // ProgressDialog extends AlertDialog, so the instanceof test is needed to skip the
        // progress dialog and wait for the error alert itself.
        GameTestRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Lỗi tải bản cập nhật", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed download leaves the game open, unlike the successful one.
        assertFalse(game.isFinishing());
    }
}
