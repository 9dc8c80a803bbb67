/*
 * Runs the program once from launch so its steps can be watched, not checked. It seeds the server
 * with a demo account linked to this device and one unread notification, then launches Logo with a
 * MAIN/LAUNCHER intent and moves on to Q2 after the splash. It waits for the SDK's auto-login and
 * its badge, printing a [start] line per step. shot() paints all window views into one bitmap and
 * writes it as a numbered PNG, so dialogs and the float button appear over the activity.
 */
package com.valraren.cocvn.vn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (not a test): the stand-in server, then Logo launched as Android launches
 * it, Q2 and the SDK; a line for each step and a PNG of each screen under target/.
 * Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * Counts screenshots across calls, so files are numbered in order: start-1-logo.png, then
     * start-2-q2.png.
     */
    private static int shots;

    private static void step(String line) {
        System.out.println("[start] " + line);
    }

    /** Draws every window on the screen (activity, dialogs, the SDK's button), bottom first. */
    private static void shot(String name) throws Exception {
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi, which has 2 pixels per dp.
        int w = 720, h = 1280;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            // Windows that are not visible, or not yet laid out (width 0), are skipped.
            if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0) continue;
            // A dimming window first darkens everything drawn so far; a dimAmount of 0.6 gives
            // alpha 153.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // Places the window on the screen by its gravity and its x and y offsets, centred when
            // no gravity is set.
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, v.getWidth(), v.getHeight(),
                    new Rect(0, 0, w, h), lp.x, lp.y, at);
            c.save();
            c.translate(at.left, at.top);
            v.draw(c);
            c.restore();
        }
        // target/ is relative to the directory the test runs in.
        String file = String.format("target/start-%d-%s.png", ++shots, name);
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        step("screen: " + file);
    }

    @Test
    public void start() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        step("stand-in server up, serving the app config (every login and payment method)");
        run.server.addAccount("demo", "demo123", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "demo");
        run.server.addNotification("demo", "NEWS", "Chào mừng", "Chào mừng bạn đến với Cocvn", "Chúc bạn chơi vui!");
        step("demo account seeded: user demo / password demo123, already used on this device ("
                + GameTestRun.DEVICE_ID + "), so the SDK's auto-login logs it in; one unread notification");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Logo> logo = Robolectric.buildActivity(Logo.class, launch).setup();
        step("Logo (launcher activity) shown");
        shot("logo");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(logo.get()).getNextStartedActivity();
        step("3 s later Logo opens " + next.getComponent().getShortClassName() + " and finishes");
        run.q2 = Robolectric.buildActivity(Q2.class, next).setup();
        // Logo is torn down, so its window no longer appears in the later screenshot.
        logo.pause().stop().destroy();
        step("Q2 started: engine stand-in, QTZLib, Q2Utils, Notification, QJavaSDK, login receiver; "
                + "ScoinGameSDK.init asked for the app config");

        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        step("config received, float button " + (Q2.m_sdk.getFloatButton() != null ? "shown" : "hidden")
                + "; auto-login: check_device found the demo session");
        step("game's native side told: " + GameTestRun.gameCalls());
        // Waits for the button's badge view, then lets 400 ms of delayed main-looper work run
        // before the shot.
        GameTestRun.waitFor(() -> Q2.m_sdk.getFloatButton().badgeView != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        step("the float button's badge shows the unread notifications: " + Q2.m_sdk.getFloatButton().badgeView.getText());
        shot("q2");
    }
}
