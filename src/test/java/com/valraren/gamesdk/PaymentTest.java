/*
 * Exercises the SDK's payment flow under Robolectric. The game logs player1 in with a balance of
 * 30000 and calls makePayment for order-7; each test then drives PaymentActivity's method list and
 * the chosen payment fragment against run.server. Tests seed card types, cards, SMS options or a
 * config, then click list items and buttons and wait on dialogs and toasts. They check the
 * requests the server saw, account balances and the local broadcasts collected in broadcasts.
 * openPayment must come first, and payAgain reuses the same game, server and receiver for a
 * further payment.
 */
package com.valraren.gamesdk;

import static com.valraren.cocvn.vn.GameTestRun.idle;
import static com.valraren.cocvn.vn.GameTestRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.BankPaymentFragment;
import unnamed.CardPaymentFragment;
import unnamed.GooglePlayPaymentFragment;
import unnamed.PaymentMethodFragment;
import unnamed.ScoinPaymentFragment;
import unnamed.SmsPaymentFragment;

/** makePayment from the game, then each payment screen against the stand-in server; an expired token sends the user to log in (the quick-play account is in QuickLoginUpgradeTest). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Set by openPayment; the tests use it to seed the server and read back what it stored.
     */
    private GameTestRun run;
    /**
     * The game activity that makePayment is called from and that GameTestRun.next watches for the
     * payment screen.
     */
    private Q2 game;
    /**
     * Holds each local broadcast of the two payment actions in arrival order; tests read index 0
     * for the first payment and index 1 for the second.
     */
    private final List<Intent> broadcasts = new ArrayList<Intent>();

    /** The game starts with a known device of player1 (balance 30000), then asks to pay "order-7". */
    private PaymentActivity openPayment(String config) {
        run = GameTestRun.prepare();
        // null keeps the server's default config, which offers five methods; a JSON string
        // replaces it before the game starts, so it governs the first payment.
        if (config != null) run.server.setConfig(config);
        StandInServer.Account account = run.server.addAccount("player1", "secret1", "0912345678");
        // The Scoin test relies on this balance: 20000 fits within it and 50000 does not.
        account.balance = 30000;
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        game = run.start();
        // Waits for the game's login callback, so the payment starts with player1 signed in.
        waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        // Listens for both the success action and the SMS action; an SMS payment that ends without
        // confirmation sends the SMS action.
        IntentFilter filter = new IntentFilter("com.scoin.payment.success");
        filter.addAction("com.scoin.payment.sms");
        // Registered with the application's LocalBroadcastManager, so it hears broadcasts from
        // every payment screen in the test, including those opened later by payAgain.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);
        return payAgain();
    }

    private PaymentActivity payAgain() {
        // Each call starts a new PaymentActivity from the game for the same order id.
        Q2.m_sdk.makePayment("order-7");
        return GameTestRun.next(game, PaymentActivity.class);
    }

    /** The method list once the config has come back: the rows' titles. */
    private static List<String> methods(PaymentActivity pay) {
        // Adapter position 0 holds no method title, so titles start at position 1; the wait needs
        // more than one row so that at least one method has loaded.
        ListView list = (ListView) pay.findViewById(R.id.list_payment_method);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        List<String> titles = new ArrayList<String>();
        for (int k = 1; k < list.getAdapter().getCount(); k++) {
            titles.add(((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.txt_payment_method))
                    .getText().toString());
        }
        return titles;
    }

    private static void open(PaymentActivity pay, int method) {
        ListView list = (ListView) pay.findViewById(R.id.list_payment_method);
        // Methods are counted from 0 in the title list, so method n sits at adapter position n +
        // 1; for example, open(pay, 3) clicks position 4, the bank row in the default list.
        list.performItemClick(null, method + 1, method + 1);
        idle();
    }

    private static Fragment screen(PaymentActivity pay) {
        // The fragment now in fragment_container, which is the screen the activity shows.
        return pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message dialog that comes up next (progress dialogs are AlertDialogs too). */
    private static AlertDialog shown() {
        // ProgressDialog extends AlertDialog, so the latest dialog can be a progress spinner; the
        // wait skips those and ends on a showing message dialog.
        waitFor(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof ProgressDialog));
        return dialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the message through the Robolectric shadow, since AlertDialog has no public getter
        // for it.
        return shadowOf(dialog).getMessage().toString();
    }

    private static void ok(AlertDialog dialog) {
        // Pressing OK and then idling lets the screen act on the dismissal, such as sending its
        // broadcast and finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void makePaymentListsTheConfigMethodsAndASingleMethodOpensDirectly() {
        PaymentActivity pay = openPayment(null);
        Context c = pay;
        // The default config gives five methods in this order: card, SMS, Scoin, bank, Google
        // Play; the indexes passed to open in these tests follow this order.
        assertEquals(List.of(c.getString(R.string.payment_method_card), c.getString(R.string.payment_method_sms),
                c.getString(R.string.payment_method_scoin), c.getString(R.string.payment_method_bank),
                c.getString(R.string.payment_method_gp)), methods(pay));

        // the bank note ends in the wallet link, no server call
        int before = run.server.requests().size();
        // Opening the bank screen must not reach the server, so the request count is the same
        // before and after.
        open(pay, 3);
        assertTrue(screen(pay) instanceof BankPaymentFragment);
        TextView note = (TextView) pay.findViewById(R.id.txt_note_1);
        // The note's text carries a URLSpan that targets the wallet top-up page, and its visible
        // tail is that address without the scheme.
        URLSpan[] links = ((Spanned) note.getText()).getSpans(0, note.length(), URLSpan.class);
        assertEquals("http://wallet.example/nap-tien", links[0].getURL());
        assertEquals("wallet.example/nap-tien", note.getText().subSequence(108, note.length()).toString());
        assertEquals(before, run.server.requests().size());
        // Back returns from the bank fragment to the method list.
        pay.findViewById(R.id.btn_back).performClick();
        idle();
        assertNotNull(pay.findViewById(R.id.list_payment_method));

        // Only the bank configured: its screen opens without the list
        run.server.setConfig("{\"checkUpdate\":false,\"loginMethods\":[\"LOGIN_SCOIN\"],\"gameCurrency\":{\"type\":\"STRING\",\"data\":\"KC\"},"
                + "\"paymentMethods\":[{\"method\":\"PAYMENT_INTERNET_BANKING\"}]}");
        // With a one-method config the list is skipped and the bank screen opens straight away.
        PaymentActivity single = payAgain();
        waitFor(() -> screen(single) instanceof BankPaymentFragment);
    }

    @Test
    public void cardTypesRequiredFieldsRefusedAndPaidCard() {
        PaymentActivity pay = openPayment(null);
        // Card types get ids 1 and 2; the valid card belongs to type 2 and has a value of 50000.
        run.server.addCardType(1, "Viettel");
        run.server.addCardType(2, "Mobifone");
        run.server.addCard(2, "SER123", "CODE456", 50000);
        methods(pay);
        open(pay, 0);
        assertTrue(screen(pay) instanceof CardPaymentFragment);
        Spinner cards = (Spinner) pay.findViewById(R.id.spn_card);
        waitFor(() -> cards.getAdapter() != null);
        // Both card types appear; position 1 is Mobifone, and its id 2 is what gets sent as
        // card_type.
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("Mobifone", ((TextView) cards.getAdapter().getView(1, null, cards).findViewById(R.id.txt_card_name)).getText().toString());
        cards.setSelection(1);

        TextView serial = (TextView) pay.findViewById(R.id.edt_card_serial);
        TextView code = (TextView) pay.findViewById(R.id.edt_card_code);
        code.setText("CODE456");
        // With the serial left empty, the field gets the required error and no request goes to
        // from_card.aspx.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(pay.getString(R.string.validator_required), serial.getError().toString());
        assertNull(run.server.lastRequest("/billingapi/server/from_card.aspx"));

        serial.setText("SER123");
        code.setText("CODE000");
        // A wrong code reaches the server and is answered with a toast rather than a dialog.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "Mã thẻ hoặc số seri không đúng".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("CODE456");
        pay.findViewById(R.id.btn_pay).performClick();
        // The right serial and code pass, and shown waits for the success dialog past any progress
        // dialog.
        shown();
        StandInServer.Request request = run.server.lastRequest("/billingapi/server/from_card.aspx");
        assertEquals("2", request.params.get("card_type"));
        assertEquals("order-7", request.params.get("partner_info"));
        // The success text is the card_payment_success format filled with the card value 50000.
        assertEquals(String.format(pay.getString(R.string.card_payment_success), "50000"), message(dialog()));
        // After OK, the screen sends the success broadcast with a ScoinTransResult of 50000 and
        // finishes.
        ok(dialog());
        assertEquals(1, broadcasts.size());
        assertEquals("com.scoin.payment.success", broadcasts.get(0).getAction());
        assertEquals(50000, ((ScoinTransResult) broadcasts.get(0).getParcelableExtra("com.valraren.gamesdk.trans.result")).amount);
        assertTrue(pay.isFinishing());
    }

    /** The SMS screen with the carrier at this spinner position picked: its amount list. */
    private static ListView smsAmounts(PaymentActivity pay, int telco) {
        // Opens the SMS method, index 1 in the default list; the carrier spinner lists the two
        // carriers that have options.
        methods(pay);
        open(pay, 1);
        assertTrue(screen(pay) instanceof SmsPaymentFragment);
        Spinner telcos = (Spinner) pay.findViewById(R.id.spn_card);
        waitFor(() -> telcos.getAdapter() != null);
        assertEquals(2, telcos.getAdapter().getCount());
        // Position 0 is Viettel and position 1 is Mobifone.
        telcos.setSelection(telco);
        idle();
        return (ListView) pay.findViewById(R.id.list_sms_amount);
    }

    @Test
    public void smsComposerAndStatusCheck() {
        PaymentActivity pay = openPayment(null);
        // Viettel gets two amounts, with short codes 8710 and 8720; Mobifone gets one.
        run.server.addSmsOption("Viettel", 10000, "8710", 100);
        run.server.addSmsOption("Viettel", 20000, "8720", 200);
        run.server.addSmsOption("Mobifone", 50000, "8750", 500);
        PackageManager pm = pay.getPackageManager();
        // The device first reports no telephony, so picking an amount must not open a composer.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertEquals(1, smsAmounts(pay, 1).getAdapter().getCount());
        ((Spinner) pay.findViewById(R.id.spn_card)).setSelection(0);
        idle();
        ListView amounts = (ListView) pay.findViewById(R.id.list_sms_amount);
        assertEquals(2, amounts.getAdapter().getCount());
        // Amounts use a dot as the thousands separator, so 10000 shows as 10.000 VND.
        assertEquals("10.000 VND", ((TextView) amounts.getAdapter().getView(0, null, amounts).findViewById(R.id.txt_amount)).getText().toString());

        // A device without SMS: an error, no composer
        amounts.performItemClick(null, 0, 0);
        idle();
        // Without telephony the screen shows error_cant_send_sms and starts no activity.
        assertEquals(pay.getString(R.string.error_cant_send_sms), message(dialog()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        ok(dialog());

        // The composer opens with the short code and syntax; the SMS is sent: paid
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Position 1 is the 20000 option, so the composer intent gets 8720 as its address and the
        // syntax as sms_body.
        amounts.performItemClick(null, 1, 1);
        Intent composer = shadowOf(pay).getNextStartedActivity();
        assertEquals("8720", composer.getStringExtra("address"));
        String syntax = composer.getStringExtra("sms_body");
        // The server receives the SMS from player1's phone as though it had been sent, which lets
        // the status check report the payment as paid.
        run.server.receiveSms("0912345678", "8720", syntax);
        // The transaction id is the part of the body after its first six characters; the success
        // message quotes it along with the amount 20000.
        long transId = Long.parseLong(syntax.substring(6));
        assertEquals(String.format(pay.getString(R.string.pay_success), "20000", transId), message(shown()));
        ok(dialog());
        assertEquals("com.scoin.payment.success", broadcasts.get(0).getAction());
        assertTrue(pay.isFinishing());

        // Another time the SMS never comes: the status check ends pending
        PaymentActivity again = payAgain();
        // This time no SMS arrives, so the status check ends in sms_payment_error_4 and the SMS
        // action broadcast, the second entry in broadcasts.
        smsAmounts(again, 0).performItemClick(null, 0, 0);
        assertEquals(pay.getString(R.string.sms_payment_error_4), message(shown()));
        ok(dialog());
        assertEquals("com.scoin.payment.sms", broadcasts.get(1).getAction());
        assertTrue(again.isFinishing());

        // The session ends while the status is checked: an error, and no progress left spinning
        PaymentActivity third = payAgain();
        ListView amounts3 = smsAmounts(third, 0);
        // Sessions expire after the screen loads but before the click, so the status check fails;
        // the screen must show maintain_error_message, close every dialog including the progress
        // one, and stay open.
        run.server.expireSessions();
        amounts3.performItemClick(null, 0, 0);
        assertEquals(pay.getString(R.string.maintain_error_message), message(shown()));
        ok(dialog());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        assertFalse(third.isFinishing());
    }

    @Test
    public void scoinWalletPaymentOpensAloneShowsTheBalanceAndPays() {
        // A config with only PAYMENT_SCOIN and two amounts, 20000 for 200 and 50000 for 500 of the
        // game currency KC, opens the Scoin screen without the list.
        PaymentActivity pay = openPayment("{\"checkUpdate\":false,\"loginMethods\":[\"LOGIN_SCOIN\"],"
                + "\"gameCurrency\":{\"type\":\"STRING\",\"data\":\"KC\"},\"paymentMethods\":[{\"method\":\"PAYMENT_SCOIN\","
                + "\"options\":[{\"currency\":\"Scoin\",\"amounts\":[{\"amount\":20000,\"gameCurrency\":200},{\"amount\":50000,\"gameCurrency\":500}]}]}]}");
        waitFor(() -> screen(pay) instanceof ScoinPaymentFragment);
        TextView balance = (TextView) pay.findViewById(R.id.txt_balance);
        // The balance of 30000 appears as 30.000 in the tv_acc_balance format.
        waitFor(() -> balance.getText().toString().equals(String.format(pay.getString(R.string.tv_acc_balance), "30.000")));
        ListView amounts = (ListView) pay.findViewById(R.id.list_scoin_amount);
        assertEquals(2, amounts.getAdapter().getCount());

        // Position 1 asks for 50000 against a balance of 30000, so it is refused and the list is
        // enabled again for another pick.
        amounts.performItemClick(null, 1, 1);
        assertEquals("Số dư Scoin không đủ", message(shown()));
        ok(dialog());
        assertTrue(amounts.isEnabled());

        // Position 0 asks for 20000 and is paid, leaving 30000 − 20000 = 10000 on the account; the
        // message gives the game amount 200 as 200.0 with KC.
        amounts.performItemClick(null, 0, 0);
        assertEquals(String.format(pay.getString(R.string.scoin_payment_success), "20000", "200.0", "KC"), message(shown()));
        assertEquals("order-7", run.server.lastRequest("/billingapi/server/from_scoin.aspx").params.get("partner_info"));
        assertEquals(10000, run.server.account("player1").balance);
        ok(dialog());
        assertEquals(20000, ((ScoinTransResult) broadcasts.get(0).getParcelableExtra("com.valraren.gamesdk.trans.result")).amount);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void googlePlayListsTheProductsAndTheStoreAnswersUnpaid() {
        PaymentActivity pay = openPayment(null);
        methods(pay);
        // With com.google.android.gms installed, the Play method opens its product screen
        // directly.
        shadowOf(pay.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{
            packageName = "com.google.android.gms";
        }});
        open(pay, 4);
        assertTrue(screen(pay) instanceof GooglePlayPaymentFragment);
        ListView products = (ListView) pay.findViewById(R.id.list_gp_amount);
        // There is one product, shown with its price 0.99.
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("0.99", ((TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.txt_amount)).getText().toString());
        int before = run.server.requests().size();
        // The purchase goes through a bound service rather than run.server; with no purchase made
        // it ends in gp_not_paid, with no request and no broadcast, and the Play screen stays
        // open.
        products.performItemClick(null, 0, 0);
        idle();
        assertEquals(pay.getString(R.string.gp_not_paid), message(dialog()));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        ok(dialog());
        assertEquals(before, run.server.requests().size());
        assertTrue(broadcasts.isEmpty());
        assertFalse(pay.isFinishing());
        assertTrue(screen(pay) instanceof GooglePlayPaymentFragment);
    }

    @Test
    public void withoutPlayServicesTheStoreOfferReturnsToTheList() {
        PaymentActivity pay = openPayment(null);
        methods(pay);
        open(pay, 4);
        // Without the Play services package, the Play method first offers the store in a dialog,
        // and its positive button starts the store for result.
        AlertDialog offer = dialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(pay).getNextStartedActivityForResult().intent;
        // When the store returns RESULT_CANCELED, the user is sent back to the method list.
        shadowOf(pay).receiveResult(store, Activity.RESULT_CANCELED, null);
        idle();
        assertNotNull(pay.findViewById(R.id.list_payment_method));
    }


    @Test
    public void anExpiredTokenOpensTheLogin() {
        PaymentActivity pay = openPayment(null);
        methods(pay);
        // Sessions are expired before the card method opens, so its server call finds the token
        // invalid.
        run.server.expireSessions();
        open(pay, 0);
        Intent[] login = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found, because a lambda
        // cannot assign a local variable.
        waitFor(() -> (login[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(AuthenActivity.class.getName(), login[0].getComponent().getClassName());
        // The login screen receives the list of four login methods to offer.
        assertEquals(List.of("LOGIN_SCOIN", "LOGIN_FAST", "LOGIN_FB", "LOGIN_GG"),
                login[0].getStringArrayListExtra("com.valraren.gamesdk.login.methods"));
    }

    @Test
    public void aRecreatedPaymentScreenShowsOneMethodList() {
        PaymentActivity pay = openPayment(null);
        // A second PaymentActivity is built from the first one's intent and then recreated;
        // afterwards its fragment manager must hold exactly one fragment, the method list.
        ActivityController<PaymentActivity> again = Robolectric.buildActivity(PaymentActivity.class, pay.getIntent()).setup();
        again.recreate();
        idle();
        assertEquals(1, again.get().getSupportFragmentManager().getFragments().size());
        assertTrue(screen(again.get()) instanceof PaymentMethodFragment);
    }
}
