/*
 * Tests of the floating SDK button, which the game adds as a window through its WindowManager.
 * windows() reads the views Robolectric records as added, and count() tallies the test server's
 * requests by path. The tests cover a tap before and after login, the unread badge, dragging and
 * the snap to an edge on release, and the removal done by end(). They also cover a config that
 * hides the button while addSDKButton still adds it. Positions are read from the button's
 * WindowManager.LayoutParams, whose x and y the button changes in place.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.FloatActivity;
import com.valraren.gamesdk.widgets.FloatButton;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

/** The float button the config shows, its tap, drag, unread badge and end(). */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

    /**
     * The window manager's shadow is reached with Shadow.extract and cast to
     * ShadowWindowManagerImpl, which keeps the views added to it.
     */
    private static List<View> windows(Q2 game) {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    /**
     * Counts recorded requests whose path matches exactly; it returns 0 when there are none.
     */
    private static int count(StandInServer server, String path) {
        int n = 0;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    @Test
    public void tapLogsInWithoutATokenAndOpensThePanelWithOne() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        Q2 game = run.start();
        // The account exists but the device is not yet linked, so the start opens AuthenActivity.
        GameTestRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertNotNull(GameTestRun.next(game, AuthenActivity.class));
        FloatButton button = Q2.m_sdk.getFloatButton();
        assertTrue(windows(game).contains(button));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        // A button the config shows starts at x 0, y 300.
        assertEquals(0, params.x);
        assertEquals(300, params.y);

        // no token: the tap asks the server again, which still knows no device: the login screen
        button.imageView.performClick();
        GameTestRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // Two device checks: one at start and one caused by the tap.
        assertEquals(2, count(run.server, "/accountapi/server/check_device"));
        assertNotNull(GameTestRun.next(game, AuthenActivity.class));
        // The tap gave only the login screen; the panel did not open without a login.
        assertNull(GameTestRun.next(game, FloatActivity.class));

        // the device is known now: the tap logs in, the next one opens the panel
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        // After the device is added, the first tap only logs in. The panel opens on the second
        // tap.
        button.imageView.performClick();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        button.imageView.performClick();
        assertNotNull(GameTestRun.next(game, FloatActivity.class));
    }

    @Test
    public void badgeCountsUnreadDragSnapsToAnEdgeAndEndRemovesTheButton() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        // Nine unread notifications plus one marked read, so the badge should count 9 and not 10.
        for (int i = 1; i <= 9; i++) run.server.addNotification("player1", "NEWS", "Tin " + i, "Bản cập nhật", "...");
        run.server.addNotification("player1", "NEWS", "Tin cũ", "Đã đọc", "...").read = true;
        Q2 game = run.start();
        FloatButton button = Q2.m_sdk.getFloatButton();
        // The badge view is created after start() returns, so the test waits for it before idling.
        GameTestRun.waitFor(() -> button.badgeView != null);
        // the count shows 400 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, button.badgeView.getVisibility());
        assertEquals("9", button.badgeView.getText().toString());

        // drag from (10, 310) to (200, 500): the window follows, and on release snaps to the right edge
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        touch(button.imageView, MotionEvent.ACTION_DOWN, 10, 310);
        touch(button.imageView, MotionEvent.ACTION_MOVE, 200, 500);
        // The window moves by the finger's travel: x 0 + (200 − 10) = 190, y 300 + (500 − 310) =
        // 490.
        assertEquals(190, params.x);
        assertEquals(490, params.y);
        touch(button.imageView, MotionEvent.ACTION_UP, 200, 500);
        // The snap after release is posted to the main looper, so it is drained before x is read.
        GameTestRun.idle();
        // Snapping right puts x at the screen width minus the button width, so the button's right
        // edge touches the screen's.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels - button.getWidth(), params.x);
        assertNull("a drag is no tap", GameTestRun.next(game, FloatActivity.class));
        // a touch that does not move is a tap
        touch(button.imageView, MotionEvent.ACTION_DOWN, 300, 500);
        touch(button.imageView, MotionEvent.ACTION_UP, 300, 500);
        GameTestRun.idle();
        assertNotNull(GameTestRun.next(game, FloatActivity.class));

        Q2.m_sdk.end();
        // end() removes the window and clears the SDK's reference to the button.
        assertFalse(windows(game).contains(button));
        assertNull(Q2.m_sdk.getFloatButton());
    }

    @Test
    public void hiddenByTheConfigTheGameCanStillAddItCentred() {
        GameTestRun run = GameTestRun.prepare();
        // Only the btnprofile value changes, from show to hide; the rest of CONFIG stays as it is.
        run.server.setConfig(GameTestRun.CONFIG.replace("\"btnprofile\":\"show\"", "\"btnprofile\":\"hide\""));
        Q2 game = run.start();
        assertNull(Q2.m_sdk.getFloatButton());

        Q2.m_sdk.addSDKButton(game);
        FloatButton button = Q2.m_sdk.getFloatButton();
        assertTrue(windows(game).contains(button));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        // The button is 50 dp, converted to pixels by density. On a 320-pixel-wide screen at
        // density 1, size is 50 and the centred x is (320 − 50) / 2 = 135.
        int size = (int) (50 * game.getResources().getDisplayMetrics().density);
        assertEquals((game.getResources().getDisplayMetrics().widthPixels - size) / 2, params.x);
        assertEquals(0, params.y);
        // Added this way, the button is drawn half transparent.
        assertEquals(0.5f, button.imageView.getAlpha(), 0.01f);
    }

    /**
     * Down time and event time are both now; recycle() returns the event to MotionEvent's pool
     * once it has been dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
