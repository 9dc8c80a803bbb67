/*
 * Drives the SDK's floating support panel end to end under Robolectric, against the server held in
 * run.server. Each test seeds the server, logs player1 in through GameTestRun, taps the float
 * button, then works the resulting activities by clicking views and waiting on list counts.
 * prepare must run before openPanel, because openPanel reads the run field that prepare sets.
 * Assertions read rows straight from list adapters and check both the screens and what the server
 * recorded: requests, stored tickets and message attachments.
 */
package com.valraren.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The float panel's tabs, notifications, tickets, a new ticket and a conversation. */
@RunWith(RobolectricTestRunner.class)
public class FloatPanelTest {

    /**
     * Set by prepare and shared by the helpers and the test body; JUnit makes a new instance for
     * each test method, so nothing carries over between tests.
     */
    private GameTestRun run;

    /** player1 logged in, the float button tapped: the panel, with its lists loaded. */
    private FloatActivity openPanel() {
        // Starts the game with the seeded account and device; the tests type nothing, so they only
        // wait for the game's onLoginNotify(1,) callback before touching the SDK.
        Q2 game = run.start();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        // Tapped only after login is reported, so the panel opens for a signed-in player1.
        Q2.m_sdk.getFloatButton().imageView.performClick();
        // Picks up the activity that the click started from the game activity.
        FloatActivity panel = GameTestRun.next(game, FloatActivity.class);
        // The wait ends only when the support list has at least one row and the notification list
        // has an adapter, so every caller seeds at least one ticket before opening the panel.
        GameTestRun.waitFor(() -> ((ListView) panel.findViewById(R.id.lv_support)).getCount() > 0
                && ((ListView) panel.findViewById(R.id.lv_notification)).getAdapter() != null);
        return panel;
    }

    /**
     * Registers player1 with a password and phone, and ties GameTestRun.DEVICE_ID to that account,
     * which lets start() log in with no typed input.
     */
    private GameTestRun prepare() {
        run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        return run;
    }

    /**
     * There are two overloads because View and Activity each have their own findViewById; both
     * cast to TextView, so the id must name a TextView or a subclass such as EditText.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse, so the assertion reads the data
     * at that position whether or not the ListView has laid it out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void panelTabsListNotificationsAndTicketsAndDeleteOne() {
        prepare();
        // Notifications are added oldest first; the panel lists the later one, the EVENT titled Sự
        // kiện, at row 0.
        run.server.addNotification("player1", "NEWS", "Bảo trì", "Bảo trì lúc 10h", "...");
        run.server.addNotification("player1", "EVENT", "Sự kiện", "Nạp thẻ x2", "...");
        // Tickets are listed newest first as well: Lỗi game, added first, ends up at row 1.
        run.server.addTicket("player1", "GAME", "Lỗi game", "Game bị treo");
        run.server.addTicket("player1", "ACCOUNT", "Khóa tài khoản", "Mở khóa giúp");
        FloatActivity panel = openPanel();

        // The indicator's first child holds one TextView per tab; tab 0 is notifications and
        // starts selected.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("THÔNG BÁO", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("HỖ TRỢ", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        ListView notes = panel.findViewById(R.id.lv_notification);
        assertEquals(2, notes.getCount());
        assertEquals("Sự kiện", text(row(notes, 0), R.id.tv_notification_title));

        // Clicking the second tab should move the ViewPager to page 1 and mark that tab selected;
        // idle lets the page change run first.
        tabs.getChildAt(1).performClick();
        GameTestRun.idle();
        assertEquals(1, ((ViewPager) panel.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        ListView tickets = panel.findViewById(R.id.lv_support);
        assertEquals(2, tickets.getCount());
        // Row 1 is the GAME ticket, which has no staff reply, so its status button shows the
        // waiting text.
        View lost = row(tickets, 1);
        assertEquals("Lỗi game", text(lost, R.id.tv_support_title));
        assertEquals("Đang chờ trả lời", text(lost, R.id.btn_status));

        // Delete asks first; the positive button of the confirm dialog sends the delete, after
        // which the list reloads to one row and the server keeps only the ACCOUNT ticket.
        lost.findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(panel.getString(R.string.confirm_delete_issue), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestRun.waitFor(() -> tickets.getCount() == 1);
        assertEquals("Khóa tài khoản", run.server.tickets().get(0).title);

        // Back finishes the panel activity.
        panel.findViewById(R.id.btn_back).performClick();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void newTicketIsCheckedThenSentWithTypeAndImageAndListed() {
        prepare();
        run.server.addTicket("player1", "GAME", "Lỗi game", "Game bị treo");
        FloatActivity panel = openPanel();
        panel.findViewById(R.id.btn_compose).performClick();
        ComposeSupportActivity compose = GameTestRun.next(panel, ComposeSupportActivity.class);

        EditText title = compose.findViewById(R.id.edt_issue_title);
        // Submitting with an empty title must put an error on the title field and send nothing;
        // settle gives any background request time to reach the server before the check that none
        // came in.
        compose.findViewById(R.id.btn_submit).performClick();
        assertEquals("Vui lòng không để trống", String.valueOf(title.getError()));
        GameTestRun.settle();
        assertNull(run.server.lastRequest("/App/APICreateSupport.aspx"));

        ((Spinner) compose.findViewById(R.id.spn_issue_type)).setSelection(1);
        // Spinner position 1 is the type the server receives as PAYMENTCARD, as checked below.
        title.setText("Nạp thẻ lỗi");
        ((EditText) compose.findViewById(R.id.edt_issue_content)).setText("Thẻ 100k không vào");
        // Add image starts a picker for result; pickImage answers it, and the attachment list
        // becomes visible once a picture is held.
        compose.findViewById(R.id.btn_add_image).performClick();
        pickImage(compose);
        assertEquals(View.VISIBLE, compose.findViewById(R.id.recycler_view).getVisibility());
        compose.findViewById(R.id.btn_submit).performClick();
        // A successful send shows a success toast and finishes the compose screen, returning to
        // the panel.
        GameTestRun.waitFor(compose::isFinishing);

        assertEquals("Gửi yêu cầu thành công !", ShadowToast.getTextOfLatestToast());
        StandInServer.Request sent = run.server.lastRequest("/App/APICreateSupport.aspx");
        assertEquals("PAYMENTCARD", sent.params.get("type"));
        assertEquals("Nạp thẻ lỗi", sent.params.get("title"));
        // attachfile carries the picture as Base64; decoding it back into a Bitmap proves that
        // real image bytes were sent.
        byte[] image = Base64.decode(sent.params.get("attachfile"), Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
        // the support tab reloads: the new ticket is on top
        ListView tickets = panel.findViewById(R.id.lv_support);
        // The panel reloads its support list after compose: 1 seeded + 1 new = 2 rows, with the
        // new one at row 0.
        GameTestRun.waitFor(() -> tickets.getCount() == 2);
        assertEquals("Nạp thẻ lỗi", text(row(tickets, 0), R.id.tv_support_title));
    }

    @Test
    public void conversationShowsBothSidesRefreshesAndTakesReplies() throws Exception {
        prepare();
        // One ticket holding the user's opening message plus one staff reply gives a two-message
        // conversation.
        StandInServer.Ticket ticket = run.server.addTicket("player1", "GAME", "Lỗi game", "Game bị treo");
        run.server.staffReply(ticket.id, "Bạn dùng máy gì?");
        FloatActivity panel = openPanel();
        ListView tickets = panel.findViewById(R.id.lv_support);
        // Clicking the ticket row opens the conversation screen for that ticket.
        tickets.performItemClick(row(tickets, 0), 0, 0);
        ListSupportChatActivity chat = GameTestRun.next(panel, ListSupportChatActivity.class);
        // The chat screen uses the id lv_notification for its message list; the wait also needs
        // the phone line to have text before any assertion runs.
        ListView conversation = chat.findViewById(R.id.lv_notification);
        GameTestRun.waitFor(() -> conversation.getAdapter() != null
                && text(chat, R.id.tv_username_phone).length() > 0);

        assertEquals("Lỗi game", text(chat, R.id.tv_title_support));
        assertEquals("Tài khoản cần hỗ trợ: player1", text(chat, R.id.tv_username_support));
        // The phone 0912345678 is shown masked: the first three and last three digits are kept and
        // the four between become asterisks, giving 091****678.
        assertEquals("Số điện thoại liên lạc: 091****678", text(chat, R.id.tv_username_phone));
        // Row 0 is the user's opening message and row 1 the staff reply, told apart by item view
        // type.
        assertEquals(2, conversation.getCount());
        assertEquals(0, conversation.getAdapter().getItemViewType(1)); // staff
        assertEquals(1, conversation.getAdapter().getItemViewType(0)); // the user
        assertEquals("Bạn dùng máy gì?", text(row(conversation, 1), R.id.tv_chat_message));

        // staff answers again: a pull to refresh shows it
        run.server.staffReply(ticket.id, "Bạn thử cài lại nhé");
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; calling
        // onRefresh on it directly does what a pull gesture does, and the screen should fetch
        // again and show the third message.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.findViewById(R.id.swipe_layout))).onRefresh();
        GameTestRun.waitFor(() -> conversation.getCount() == 3);

        // an empty reply is refused; a reply with a picture, then one without
        EditText message = chat.findViewById(R.id.edt_message);
        // A send with an empty field is refused with an error on the message field.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("Vui lòng không để trống", String.valueOf(message.getError()));
        message.setText("Samsung, đây là ảnh");
        chat.findViewById(R.id.btn_add_image).performClick();
        pickImage(chat);
        chat.findViewById(R.id.btn_send).performClick();
        // The conversation grows to 4, and the field is cleared after the send.
        GameTestRun.waitFor(() -> conversation.getCount() == 4);
        assertEquals("", message.getText().toString());
        // Index 3 is the fourth message: the opening message, two staff replies, then this reply
        // with its picture bytes stored as its attachment.
        StandInServer.Message withImage = ticket.messages.get(3);
        assertEquals("Samsung, đây là ảnh", withImage.text);
        assertNotNull(BitmapFactory.decodeByteArray(withImage.attachment, 0, withImage.attachment.length));
        assertEquals(View.VISIBLE, row(conversation, 3).findViewById(R.id.iv_chat_attach).getVisibility());

        // The next reply must go out without the earlier picture, so the screen has to drop the
        // picked image after each send.
        message.setText("Cảm ơn");
        chat.findViewById(R.id.btn_send).performClick();
        GameTestRun.waitFor(() -> conversation.getCount() == 5);
        assertNull("the picture goes with one reply only", ticket.messages.get(4).attachment);
    }

    /**
     * Runs on an extra-large landscape screen, then turns to portrait with three screens open at
     * once.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheScreensSurviveTurning() {
        prepare();
        run.server.addTicket("player1", "GAME", "Lỗi game", "Game bị treo");
        FloatActivity panel = openPanel();
        panel.findViewById(R.id.btn_compose).performClick();
        ComposeSupportActivity compose = GameTestRun.next(panel, ComposeSupportActivity.class);
        ((EditText) compose.findViewById(R.id.edt_issue_title)).setText("Nạp thẻ lỗi");
        // The compose screen stays open while the panel also opens a chat; GameTestRun.next picks
        // each one up from the panel.
        ListView tickets = panel.findViewById(R.id.lv_support);
        tickets.performItemClick(row(tickets, 0), 0, 0);
        ListSupportChatActivity chat = GameTestRun.next(panel, ListSupportChatActivity.class);
        GameTestRun.waitFor(() -> ((ListView) chat.findViewById(R.id.lv_notification)).getCount() == 1);

        // Switches the qualifiers to portrait and delivers the new configuration straight to each
        // activity rather than recreating it; each screen must handle the change in place, the
        // typed title must survive, and the chat must still show its one message.
        RuntimeEnvironment.setQualifiers("xlarge-port");
        for (Activity activity : new Activity[] {panel, compose, chat}) {
            activity.onConfigurationChanged(activity.getResources().getConfiguration());
        }
        GameTestRun.idle();
        assertEquals("Nạp thẻ lỗi", ((EditText) compose.findViewById(R.id.edt_issue_title)).getText().toString());
        // The list is looked up afresh on each check, so the wait reads whatever list the chat
        // shows after the change.
        GameTestRun.waitFor(() -> chat.findViewById(R.id.lv_notification) != null
                && ((ListView) chat.findViewById(R.id.lv_notification)).getCount() == 1);
        panel.findViewById(R.id.btn_back).performClick();
        assertTrue(panel.isFinishing());
    }

    /** Answers the image picker the screen started with a picture from the gallery. */
    private static void pickImage(Activity activity) {
        // Takes the pending start-for-result so the test can reply to it; the assertion pins the
        // picker to ACTION_OPEN_DOCUMENT.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // A 40x40 bitmap compressed to PNG gives bytes that BitmapFactory can decode again in the
        // assertions.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver shadow serves those PNG bytes for the picked URI, with a new stream
        // on each open, so the screen can read the picture as if it came from the gallery.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI as data, the way a picker answers; idle then lets the
        // screen load the image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        GameTestRun.idle();
    }
}
