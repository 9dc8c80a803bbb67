/*
 * Tests that getUserBalance and doScoinPayment answer the game's callbacks with what the test
 * server did to the account. Both listeners write tagged strings into one answers list, and next()
 * blocks until one new string appears, so each SDK call is followed by exactly one next(). The
 * payment test chains balance, a paid transfer, a refused one and an expired session against the
 * same account. A second test sends the payment-success broadcast to a ScoinReceiver directly
 * through LocalBroadcastManager.
 */
package com.valraren.gamesdk.core;

import static com.valraren.cocvn.vn.GameTestRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.callback.OnGetUserBalanceListener;
import com.valraren.gamesdk.callback.TransactionStatusCallback;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getUserBalance and doScoinPayment answer the game's callbacks with what the server did; a payment broadcast reaches the host's receiver. */
@RunWith(RobolectricTestRunner.class)
public class ScoinGameSDKPaymentTest {

    /**
     * Filled by both listeners; JUnit builds a new test instance per test, so the list starts
     * empty each time.
     */
    private final List<String> answers = new ArrayList<String>();

    private final OnGetUserBalanceListener balance = new OnGetUserBalanceListener() {
        @Override
        public void onSuccess(double value) {
            answers.add("balance " + value);
        }

        @Override
        public void onError(String message) {
            answers.add("balance error " + message);
        }
    };

    private final TransactionStatusCallback transfer = new TransactionStatusCallback() {
        @Override
        public void onTransactionSuccess(ScoinTransResult result) {
            answers.add("paid " + result.amount + " #" + result.transId);
        }

        @Override
        public void onTransactionError(String message) {
            answers.add("refused " + message);
        }
    };

    /**
     * Records the size first and then waits for growth, returning the entry at that old index,
     * which is the first answer after the call.
     */
    private String next() {
        int size = answers.size();
        waitFor(() -> answers.size() > size);
        return answers.get(size);
    }

    @Test
    public void balanceAndScoinTransferReachTheCallbacks() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678").balance = 30000;
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        run.start();
        waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        ScoinGameSDK sdk = Q2.m_sdk;

        sdk.getUserBalance(balance);
        // The balance arrives as a double, so 30000 prints as "30000.0".
        assertEquals("balance 30000.0", next());

        sdk.doScoinPayment("{\"isMonth\":true}", "20000", transfer);
        String paid = next();
        // The transaction id is not known in advance; it is read from the text after '#' and then
        // used to look up the server's record.
        long id = Long.parseLong(paid.substring(paid.indexOf('#') + 1));
        assertEquals("paid 20000 #" + id, paid);
        assertEquals("{\"isMonth\":true}", run.server.transaction(id).partnerInfo);
        // 30000 − 20000 leaves 10000.
        assertEquals(10000, run.server.account("player1").balance);

        sdk.doScoinPayment("{\"isMonth\":true}", "20000", transfer);
        // A second 20000 is more than the 10000 left, so the transfer is refused with the server's
        // message.
        assertEquals("refused Số dư Scoin không đủ", next());

        run.server.expireSessions();
        sdk.getUserBalance(balance);
        // After the sessions expire, the balance call fails with the server's message.
        assertEquals("balance error Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại", next());
    }

    @Test
    public void aPaymentBroadcastHandsItsResultToTheReceiver() {
        List<ScoinTransResult> paid = new ArrayList<ScoinTransResult>();
        // Only onPaymentSuccess records anything; the login and logout hooks stay empty.
        ScoinReceiver receiver = new ScoinReceiver() {
            @Override
            public void onLoginSuccess(ScoinSession session) {
            }

            @Override
            public void onLogoutSuccess() {
            }

            @Override
            public void onPaymentSuccess(ScoinTransResult result) {
                paid.add(result);
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(receiver, new IntentFilter("com.scoin.payment.success"));
        ScoinTransResult result = new ScoinTransResult();
        result.amount = 20000;
        // sendBroadcastSync delivers on this thread before returning, so paid is filled without
        // idling the looper.
        broadcasts.sendBroadcastSync(new Intent("com.scoin.payment.success").putExtra("com.valraren.gamesdk.trans.result", result));
        assertEquals(20000, paid.get(0).amount);
    }
}
