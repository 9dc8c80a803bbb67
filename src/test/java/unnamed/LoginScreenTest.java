/*
 * Robolectric tests that drive the login screen a new device opens through password login,
 * registration, quick play, cancel, button styling and the spoken welcome. Each test calls
 * GameTestRun.prepare, seeds run.server with accounts, then opens the screen through openLogin,
 * which starts the game and takes the activity it launches. The tests type into fields, tap
 * buttons, and check field errors, the latest dialog, the requests the server recorded, the stored
 * prefs and the calls the game received. send waits on a count of requests so each repeated tap
 * waits for its own reply, and openLogin keeps game so later steps can look at what the game
 * starts next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.QScoinReceiver;
import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinActionEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Password login, register, quick play and cancel (the re-login after a password change runs in ProfileEditTest.passwordChangeLogsInAgainWithTheNewPassword). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Each test sets run through GameTestRun.prepare before anything else, and game through
     * openLogin or run.start; both stay null until then.
     */
    GameTestRun run;
    Q2 game;

    /** An unknown device: the game starts and the login screen opens. */
    AuthenActivity openLogin() {
        // Kept in the field because the quick-play and cancel tests later check, through game,
        // whether another login screen gets started.
        game = run.start();
        // Waits until the game has queued some activity start, then takes that start as an
        // AuthenActivity.
        GameTestRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return GameTestRun.next(game, AuthenActivity.class);
    }

    /**
     * Finds the field on the activity itself, unlike LoginScreenSteps.type, which searches only
     * the top fragment's view.
     */
    static void type(AuthenActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * getError gives null when no error is set, so callers that call toString on it throw a
     * NullPointerException instead of failing an assertion.
     */
    static CharSequence error(AuthenActivity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /** Taps the button and waits for the n-th request to path to be answered. */
    void send(AuthenActivity a, int button, String path, int n) {
        a.findViewById(button).performClick();
        GameTestRun.waitFor(() -> run.server.requests().stream().filter(r -> r.path.equals(path)).count() >= n);
        GameTestRun.settle();
    }

    /**
     * Joins the dialog title and message with ": ", so each expected string is the title, then a
     * colon and a space, then the message; it reads the latest dialog without checking that it is
     * showing.
     */
    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    @Test
    public void passwordLoginChecksTheFieldsRefusesAnUnknownNameOrWrongPasswordAndTellsTheGame() {
        // One known account, player1 with secret1, so the test can try an unknown name, a wrong
        // password and then the right one.
        run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", null);
        AuthenActivity a = openLogin();
        String login = "/accountapi/server/login";

        // With both fields empty, each field gets the same empty-field error and no login request
        // is recorded.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("Vui lòng không để trống", error(a, R.id.edt_username).toString());
        assertEquals("Vui lòng không để trống", error(a, R.id.edt_password).toString());
        assertNull(run.server.lastRequest(login));

        type(a, R.id.edt_username, "player2");
        type(a, R.id.edt_password, "secret1");
        send(a, R.id.btn_login, login, 1);
        assertEquals("Đăng nhập không thành công: Tên đăng nhập hoặc mật khẩu không đúng", alert());
        assertNull(run.server.account("player2"));

        // Right name, wrong password: the second request gets the same refusal, the screen stays
        // open and the game is told nothing.
        type(a, R.id.edt_username, "player1");
        type(a, R.id.edt_password, "secret2");
        send(a, R.id.btn_login, login, 2);
        assertEquals("Đăng nhập không thành công: Tên đăng nhập hoặc mật khẩu không đúng", alert());
        assertFalse(a.isFinishing());
        assertTrue(GameTestRun.gameCalls().isEmpty());

        // Only the password is retyped, because the username field still holds player1 from the
        // step before.
        type(a, R.id.edt_password, "secret1");
        send(a, R.id.btn_login, login, 3);
        // Success is seen through the game call onLoginNotify(1,); the prefs then hold the name
        // and the user id the server gave the account.
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        assertTrue(a.isFinishing());
        assertEquals("player1", PrefsManager.getInstance().getUserName());
        assertEquals(run.server.account("player1").userId, PrefsManager.getInstance().getUserId());
    }

    @Test
    public void registerValidatesRefusesATakenNameThenShowsTheNewAccountAndFinishLogsIn() {
        run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", null);
        AuthenActivity a = openLogin();
        String login = "/accountapi/server/login";
        // Tapping register switches the screen to the register form; idle lets that switch finish
        // before any fields are typed.
        a.findViewById(R.id.btn_register).performClick();
        GameTestRun.idle();

        // Three faults at once: a two-letter name, a five-character password and a confirmation
        // that differs from it; only the confirmation's message is left unpinned.
        type(a, R.id.edt_username, "ab");
        type(a, R.id.edt_password, "12345");
        type(a, R.id.edt_confirm_password, "123456");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals(a.getString(R.string.validator_user_name_string_length), error(a, R.id.edt_username).toString());
        assertEquals(a.getString(R.string.validator_string_length), error(a, R.id.edt_password).toString());
        assertNotNull(error(a, R.id.edt_confirm_password));
        assertNull(run.server.lastRequest(login));

        type(a, R.id.edt_username, "player1");
        type(a, R.id.edt_password, "newpass1");
        type(a, R.id.edt_confirm_password, "newpass1");
        send(a, R.id.btn_register, login, 1);
        assertEquals("Đăng ký không thành công: Tên đăng nhập đã tồn tại", alert());
        assertEquals("secret1", run.server.account("player1").password);

        // Only the name changes, so the password and confirmation still hold newpass1 for the
        // second request.
        type(a, R.id.edt_username, "newbie9");
        send(a, R.id.btn_register, login, 2);
        assertEquals("register", run.server.lastRequest(login).params.get("type"));
        assertEquals("newpass1", run.server.account("newbie9").password);
        // After success the form shows the new name and password, and the game is not told until
        // btn_finish is tapped.
        assertEquals("newbie9", ((TextView) a.findViewById(R.id.edt_username)).getText().toString());
        assertEquals("newpass1", ((TextView) a.findViewById(R.id.edt_password)).getText().toString());
        assertTrue(GameTestRun.gameCalls().isEmpty());

        a.findViewById(R.id.btn_finish).performClick();
        GameTestRun.idle();
        assertTrue(a.isFinishing());
        // Exactly one game call after finishing, so registering did not notify the game a second
        // time.
        assertEquals("[onLoginNotify(1,)]", GameTestRun.gameCalls().toString());
        assertEquals("newbie9", PrefsManager.getInstance().getUserName());
    }

    @Test
    public void quickPlayLogsInTheDevicesOwnAccountWhichTheDeviceThenKeeps() {
        run = GameTestRun.prepare();
        AuthenActivity a = openLogin();

        send(a, R.id.btn_login_fast, "/accountapi/server/login", 1);
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));

        StandInServer.Request sent = run.server.lastRequest("/accountapi/server/login");
        assertNull(sent.params.get("username"));
        assertNull(sent.params.get("password"));
        assertTrue(a.isFinishing());
        // Account type 1 marks the quick-play account, both in the prefs and in the server's
        // record for that user id.
        assertEquals(1, PrefsManager.getInstance().getAccountType());
        String userId = PrefsManager.getInstance().getUserId();
        assertEquals(1, run.server.accountById(userId).accountType);

        // A second login from the game waits for a second game call; the same user id and no new
        // login screen show the device kept its account.
        QJavaSDK.defaultQJavaSDK().login(19);
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().size() == 2);
        assertEquals(userId, PrefsManager.getInstance().getUserId());
        assertNull(GameTestRun.next(game, AuthenActivity.class));
    }

    @Test
    public void cancelClosesTheScreenWithoutTellingTheGameAndTheNextLoginOpensItAgain() {
        run = GameTestRun.prepare();
        AuthenActivity a = openLogin();

        // Closing sends no login request and makes no game call.
        a.findViewById(R.id.btn_close).performClick();
        GameTestRun.settle();
        assertTrue(a.isFinishing());
        assertNull(run.server.lastRequest("/accountapi/server/login"));
        assertTrue(GameTestRun.gameCalls().isEmpty());

        // The next login from the game opens a fresh login screen b, because the cancelled one
        // stored nothing.
        QJavaSDK.defaultQJavaSDK().login(19);
        GameTestRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        AuthenActivity b = GameTestRun.next(game, AuthenActivity.class);
        // Back from the register form returns to the login form, where btn_login is found again,
        // instead of finishing; only a second back finishes.
        b.findViewById(R.id.btn_register).performClick();
        GameTestRun.idle();
        b.onBackPressed();
        GameTestRun.idle();
        assertFalse(b.isFinishing());
        assertNotNull(b.findViewById(R.id.btn_login));
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertTrue(GameTestRun.gameCalls().isEmpty());
    }

    @Test
    public void loginButtonsKeepTheButtonStyleAndAnIconSetLaterIsTappable() {
        run = GameTestRun.prepare();
        AuthenActivity a = openLogin();
        Button login = (Button) a.findViewById(R.id.btn_login);
        assertEquals(Gravity.CENTER, login.getGravity());
        assertTrue(login.isFocusable());

        // The icon is set after the field is built; after laying it out 400 wide and 80 high, a
        // touch-up at x 395, y 40 lands 5 pixels inside the right edge, where the end icon sits,
        // and the listener receives the field itself.
        ScoinActionEditText field = new ScoinActionEditText(a);
        List<View> taps = new ArrayList<>();
        field.setListener(taps::add);
        field.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pencil, 0);
        field.layout(0, 0, 400, 80);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 395, 40, 0));
        assertEquals(List.of(field), taps);
    }

    @Test
    public void theWelcomeIsReadOutWhenAScreenReaderIsOn() {
        // A known account tied to this device's id, so the start logs in without a login screen;
        // the test waits until QScoinReceiver.m_session is set.
        run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", null);
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        game = run.start();
        GameTestRun.waitFor(() -> QScoinReceiver.m_session != null);
        AccessibilityManager screenReader = (AccessibilityManager)
                game.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Turns on the shadow accessibility manager so the welcome is sent as accessibility
        // events.
        shadowOf(screenReader).setEnabled(true);

        Q2.m_sdk.showWelcomMessage(QScoinReceiver.m_session, game);
        GameTestRun.idle();
        List<String> said = new ArrayList<>();
        // Keeps only announcement events; getText returns a list, so its toString adds the
        // brackets seen in the expected value.
        for (AccessibilityEvent e : shadowOf(screenReader).getSentAccessibilityEvents()) {
            if (e.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) said.add(e.getText().toString());
        }
        assertEquals(List.of("[Xin chào, player1!]"), said);
    }
}
