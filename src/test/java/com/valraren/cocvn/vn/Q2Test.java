/*
 * Starts the game and checks what Q2 wires up. QTZLib and QJavaSDK hold it as their activity and
 * context, Q2Utils returns the device's Android id, the push service is started, and the SDK's
 * float button is added to the window. It then exits the game and destroys Q2, checking that the
 * button is removed and that a logout broadcast no longer reaches the game.
 */
package com.valraren.cocvn.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.privolin.game.lib.QTZLib;
import com.privolin.game.utils.Q2Utils;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What Q2 sets up for the game and ends; the game's device id and exit (FacebookTest: results handed on). */
@RunWith(RobolectricTestRunner.class)
public class Q2Test {

    @Test
    public void gameIsWiredUpAndEndsTheSdkWhenItExits() {
        GameTestRun run = GameTestRun.prepare();
        Q2 game = run.start();

        assertEquals(game, QTZLib.getActivity());
        assertEquals(game, QJavaSDK.getContext());
        assertEquals(GameTestRun.DEVICE_ID, Q2Utils.getAndroidID());
        List<String> services = new ArrayList<String>();
        // Each getNextStartedService call pops one intent, so this drains them until null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(XGPushService.class.getName()));
        // the config's btnprofile "show" puts the SDK's button over the game
        View button = Q2.m_sdk.getFloatButton();
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        assertTrue(windows.getViews().contains(button));

        Q2Utils.exitGame();
        assertTrue(game.isFinishing());
        // isFinishing only marks the activity; the controller runs the rest of the lifecycle, and
        // that is what removes the button.
        run.q2.pause().stop().destroy();
        assertNull(Q2.m_sdk.getFloatButton());
        assertFalse(windows.getViews().contains(button));
        // Sent after destroy; an empty call log shows Q2's logout receiver no longer hears it.
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent("com.scoin.logout.success"));
        GameTestRun.idle();
        assertTrue(GameTestRun.gameCalls().isEmpty());
    }
}
