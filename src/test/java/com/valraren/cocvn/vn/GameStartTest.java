/*
 * Starts the program from its splash with player1's account linked to this device. It checks that
 * the SDK's auto-login tells the game onLoginNotify(1,), that Q2.instance is the started activity,
 * and that the check_device call reached the server.
 */
package com.valraren.cocvn.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash opens the game, which starts the SDK; a known device logs in. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void knownDeviceIsLoggedInAndTheGameIsTold() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");

        Q2 game = run.start();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));

        assertEquals(game, Q2.instance);
        assertTrue(run.server.lastRequest("/accountapi/server/check_device") != null);
    }
}
