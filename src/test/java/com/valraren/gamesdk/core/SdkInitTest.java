/*
 * Tests ScoinGameSDK.init as the game activity Q2 runs it. GameTestRun prepares a test server
 * whose config, account and device records decide the outcome. Online, the config is fetched, its
 * keys are stored in PrefsManager, and it is cached whole in config.sdk. The config also decides
 * whether the float button is added and whether the version is checked, and the referrer and
 * device check go to the server. Offline, the login methods come from the cached file if there is
 * one and from built-in defaults otherwise. setAutoLogin(false), called between create and the
 * rest of the lifecycle, leaves the device check to the game.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Logo;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DiskImageCache;
import unnamed.GameConfig;
import unnamed.PrefsManager;
import unnamed.SdkUtils;

/** ScoinGameSDK.init as Q2 runs it, online and offline; setAutoLogin(false). */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the referrer broadcast and drains the looper, so PrefsManager holds it before the game
     * starts.
     */
    private void installedFrom(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        GameTestRun.idle();
    }

    /** The login methods of the login screen the start opened (the device is unknown). */
    private static List<String> loginScreenMethods() {
        // With an unknown device, the start opens AuthenActivity; its login-methods extra holds
        // the list to compare.
        GameTestRun.waitFor(() -> shadowOf(Q2.instance).peekNextStartedActivity() != null);
        Intent next = shadowOf(Q2.instance).getNextStartedActivity();
        assertEquals(AuthenActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringArrayListExtra("com.valraren.gamesdk.login.methods");
    }

    @Test
    public void initFetchesTheConfigAndActsOnIt() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        // Turning checkUpdate on makes the start request check_version.aspx, which is checked
        // further down.
        run.server.setConfig(GameTestRun.CONFIG.replace("\"checkUpdate\":false", "\"checkUpdate\":true"));
        installedFrom("utm_source%3D123%26utm_medium%3Dcpc");

        run.start();
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/check_device") != null);
        GameTestRun.waitFor(() -> PrefsManager.getInstance().isReferrerSent());

        // The loading dialog was shown and then dismissed by the time the device check ran.
        ProgressDialog loading = ScoinGameSDK.getLoadingDialog(Q2.m_sdk);
        assertTrue(ShadowDialog.getShownDialogs().contains(loading));
        assertFalse(loading.isShowing());
        assertEquals(app.getString(R.string.loading),
                ((TextView) loading.findViewById(R.id.progress_dialog_msg)).getText().toString());
        // the config is cached whole, as the offline start reads it back
        String cached = SdkUtils.readFile(app.getPackageName(), "config.sdk");
        // The cached file parses back through GameConfig.fromJson to the same login methods the
        // server sent.
        assertEquals(Arrays.asList("LOGIN_SCOIN", "LOGIN_FAST", "LOGIN_FB", "LOGIN_GG"),
                GameConfig.fromJson(new JSONObject(cached)).loginMethods);
        assertEquals("cocvn-key", PrefsManager.getInstance().getApiKey());
        assertEquals("cocvn-secret", PrefsManager.getInstance().getSbApiKey());
        // The config shows the button, so it is attached to a window.
        assertTrue(ScoinGameSDK.getCurrentFloatButton(Q2.m_sdk).isAttachedToWindow());
        assertEquals(String.valueOf(SdkUtils.getAppVersionCode(app)),
                run.server.lastRequest("/appconfig/check_version.aspx").params.get("version_code"));
        // The referrer report holds device id, agency 123 and the decoded referrer, in that order.
        assertArrayEquals(new String[] {GameTestRun.DEVICE_ID, "123", "utm_source=123&utm_medium=cpc"},
                run.server.referrers().get(0));
        assertEquals(GameTestRun.DEVICE_ID, run.server.lastRequest("/accountapi/server/check_device").params.get("device_id"));
        assertEquals(Arrays.asList("LOGIN_SCOIN", "LOGIN_FAST", "LOGIN_FB", "LOGIN_GG"), loginScreenMethods());
    }

    @Test
    public void offlineStartUsesTheCachedConfigElseTheDefaults() {
        // first start: the server has no config and nothing is cached
        GameTestRun run = GameTestRun.prepare();
        // reset() leaves the server with no config, so the start falls back to the built-in
        // defaults.
        run.server.reset();
        run.start();
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/check_device") != null);
        // The defaults list LOGIN_GG before LOGIN_FB, the reverse of CONFIG's order; this tells
        // them apart from a cached config.
        assertEquals(Arrays.asList("LOGIN_SCOIN", "LOGIN_FAST", "LOGIN_GG", "LOGIN_FB"), loginScreenMethods());
        // The activity is torn down before the next prepare, so each start runs init afresh.
        run.q2.pause().stop().destroy();

        // online, with a config that hides the button; an organic install's referrer has no numeric agency
        installedFrom("utm_source%3Dgoogle-play%26utm_medium%3Dorganic");
        GameTestRun online = GameTestRun.prepare();
        // Every "show" becomes "hide", and the first two login methods are removed, leaving
        // LOGIN_FB and LOGIN_GG.
        online.server.setConfig(GameTestRun.CONFIG.replace("\"show\"", "\"hide\"")
                .replace("\"LOGIN_SCOIN\",\"LOGIN_FAST\",", ""));
        online.start();
        GameTestRun.waitFor(() -> online.server.lastRequest("/accountapi/server/check_device") != null);
        // The referrer is reported even though utm_source is not a number.
        GameTestRun.waitFor(() -> !online.server.referrers().isEmpty());
        assertNull(ScoinGameSDK.getCurrentFloatButton(Q2.m_sdk));
        // CONFIG has checkUpdate false, so no version check is made.
        assertNull(online.server.lastRequest("/appconfig/check_version.aspx"));
        assertEquals("utm_source=google-play&utm_medium=organic", online.server.referrers().get(0)[2]);
        assertEquals(Arrays.asList("LOGIN_FB", "LOGIN_GG"), loginScreenMethods());
        online.q2.pause().stop().destroy();

        // offline again: the cached config
        GameTestRun offline = GameTestRun.prepare();
        offline.server.reset();
        offline.start();
        GameTestRun.waitFor(() -> offline.server.lastRequest("/accountapi/server/check_device") != null);
        // With the server reset again, the start reads the config cached by the online run, not
        // the defaults.
        assertEquals(Arrays.asList("LOGIN_FB", "LOGIN_GG"), loginScreenMethods());
    }

    @Test
    public void autoLoginOffLeavesTheDeviceCheckToTheGame() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        // Logo starts Q2 after its delay; idling three seconds lets that intent be recorded so Q2
        // can be built from it.
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only create() runs, so setAutoLogin(false) lands after init but before the config reply
        // is handled.
        ActivityController<Q2> q2 = Robolectric.buildActivity(Q2.class, shadowOf(logo).getNextStartedActivity()).create();
        // right after init, before the config's reply is handled
        Q2.m_sdk.setAutoLogin(false);
        q2.start().postCreate(null).resume().visible();

        GameTestRun.waitFor(() -> ScoinGameSDK.getLoginConfig(Q2.m_sdk) != null);
        GameTestRun.settle();
        // With auto-login off, the config reply triggers neither a device check nor any call into
        // the game.
        assertNull(run.server.lastRequest("/accountapi/server/check_device"));
        assertTrue(GameTestRun.gameCalls().isEmpty());

        // A login call from the game runs the device check that the start skipped and notifies the
        // game.
        com.privolin.game.utils.sdk.QJavaSDK.login(19);
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
    }

    @Test
    public void anImageCacheThatCannotOpenItsFolderOnlyMisses() throws Exception {
        // A plain file named photos takes the place the cache folder would use, so the cache
        // cannot open its folder.
        assertTrue(new File(app.getCacheDir(), "photos").createNewFile());
        DiskImageCache cache = new DiskImageCache(app, "photos", 10485760, Bitmap.CompressFormat.PNG, 100);
        cache.putBitmap("https://x.example/a.png", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // The put is lost without an exception, and the get returns null as a miss.
        assertNull(cache.getBitmap("https://x.example/a.png"));
    }
}
