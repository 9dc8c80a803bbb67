package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AddPhoneActivity;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login by device, the paths GameStartTest leaves (unknown device, every 5th login's phone check). */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {

    /** The SDK's stored login count before this start. */
    static void setLoginCount(int count) {
        // Writes the count straight into the SDK's preference file. commit is synchronous, so the
        // value is stored before the game starts and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.valraren.gamesdk.pref", Context.MODE_PRIVATE)
                .edit().putInt("com.valraren.gamesdk.pref.login.count", count).commit();
    }

    @Test
    public void unknownDeviceOpensTheLoginScreenWithTheConfiguredMethods() {
        GameTestRun run = GameTestRun.prepare();
        // Drops the Facebook and Google entries from the configured methods; this only works if
        // the config holds that exact text.
        run.server.setConfig(GameTestRun.CONFIG.replace(",\"LOGIN_FB\",\"LOGIN_GG\"", ""));

        Q2 game = run.start();
        GameTestRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        AuthenActivity login = GameTestRun.next(game, AuthenActivity.class);

        assertNotNull(login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_login_scoin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_fast).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_gg).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_fb).getVisibility());
        // No login happened, so the game has heard nothing at all.
        assertTrue(GameTestRun.gameCalls().isEmpty());
    }

    @Test
    public void fifthLoginWithoutAPhoneAsksForOneInLoginModeAndLeavingItLogsIn() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", null);
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        setLoginCount(4);

        Q2 game = run.start();
        GameTestRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        AddPhoneActivity prompt = GameTestRun.next(game, AddPhoneActivity.class);

        assertNotNull(prompt);
        // The count goes from 4 to 5, so the start counts itself before deciding to ask for a
        // phone.
        assertEquals(5, PrefsManager.getInstance().getLoginCount());
        assertTrue(GameTestRun.gameCalls().isEmpty());
        prompt.findViewById(R.id.btn_back).performClick();
        GameTestRun.idle();
        assertTrue(prompt.isFinishing());
        // Comparing the list's text shows there was exactly one call, and only after the prompt
        // was left.
        assertEquals("[onLoginNotify(1,)]", GameTestRun.gameCalls().toString());
    }

    /** A phone check the server refuses (an expired token) logs in as a failed check does. */
    @Test
    public void aRefusedPhoneCheckStillLogsIn() throws Exception {
        GameTestRun.prepare().start();
        ScoinSession session = ScoinSession.fromJson(new JSONObject("{\"data\":{\"access_token\":\"t1\",\"user_id\":\"1\"}}"));
        // The listener is called directly with the expired-session reply, so no server round trip
        // is involved.
        ScoinGameSDK.createUserInfoListener(Q2.m_sdk, session).onResponse(new JSONObject(LoginPhonePromptTest.EXPIRED));
        GameTestRun.idle();
        assertEquals("[onLoginNotify(1,)]", GameTestRun.gameCalls().toString());
    }

    @Test
    public void fifthLoginWithAPhoneLogsInStraightAway() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        setLoginCount(4);

        Q2 game = run.start();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));

        assertNotNull(run.server.lastRequest("/accountapi/server/get_user_info.aspx"));
        // next gives null here because no phone prompt was started for an account that has a
        // phone.
        assertNull(GameTestRun.next(game, AddPhoneActivity.class));
    }
}
