package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

/** Steps the login-screen tests share: a new device's start opens the login screen; typing, tapping, dialogs. */
final class LoginScreenSteps {

    private LoginScreenSteps() {
    }

    /** Starts the game on a device the server does not know: check_device fails and the login screen opens. */
    static AuthenActivity openLogin(GameTestRun run) {
        Q2 game = run.start();
        // Waits until the game has started some activity; next then takes that activity as the
        // login screen.
        GameTestRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return GameTestRun.next(game, AuthenActivity.class);
    }

    /** Username + password login on the login screen, after `earlier` logins on this device. */
    static void login(GameTestRun run, AuthenActivity a, int earlier, String user, String password) {
        // Set before the tap so the login reads this count of earlier logins.
        PrefsManager.getInstance().setLoginCount(earlier);
        type(a, R.id.edt_username, user);
        type(a, R.id.edt_password, password);
        click(a, R.id.btn_login);
        // Returns once the request has reached the server; settle then lets its reply be handled.
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/login") != null);
        GameTestRun.settle();
    }

    /** Runs the main looper a task at a time until the condition holds: later replies stay unhandled. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Fifteen seconds of wall clock; after that the assert fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // An idle looper sleeps 5 ms so replies from other threads can be posted. A busy one
            // runs exactly one task, so the condition is checked between tasks.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /**
     * Ids are looked up in the fragment now in R.id.container, not in the whole activity.
     */
    static Fragment top(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static TextView view(FragmentActivity a, int id) {
        // The id must name a TextView or subclass, or the cast throws.
        return (TextView) top(a).getView().findViewById(id);
    }

    static void type(FragmentActivity a, int id, String text) {
        view(a, id).setText(text);
    }

    static void click(FragmentActivity a, int id) {
        top(a).getView().findViewById(id).performClick();
        GameTestRun.idle();
    }

    /** The text of the latest alert dialog, if it is showing (the screens' loading ProgressDialog is none). */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so without the instanceof check a loading spinner
        // would read as an alert.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /** Taps OK on the latest alert dialog. */
    static void ok() {
        // Throws NullPointerException if no alert dialog has been shown yet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestRun.idle();
    }
}
