/*
 * Starts the game and schedules local notifications through Notification, checking the text and
 * time of each entry that reaches XGPushManager.localMessages. A one-off message gives one entry,
 * and a repeating message gives fifteen daily ones. The test then checks that removal empties the
 * list and that registering a player sets the push account, tag and install channel.
 */
package com.privolin.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.valraren.cocvn.vn.GameTestRun;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's local notifications and push registration through the XG push service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Builds an expected entry: the year, then month and day padded to two digits, then hour and
     * minute unpadded, so minute 7 prints as 7.
     */
    private static String at(Calendar c, String text) {
        // Calendar.MONTH counts from zero, hence the +1.
        return String.format("%d%02d%02d %d:%d Cocvn: %s", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), text);
    }

    @Test
    public void messagesAreScheduledOnceOrOnFifteenDaysAndRemoved() {
        GameTestRun.prepare().start();
        // Clears anything left over, so the list holds only this test's messages.
        Notification.removeNotification();

        Calendar when = Calendar.getInstance();
        // 90 * 60 is a delay in seconds, 5400 s or 90 minutes from now, and repeat flag 0 gives a
        // single entry.
        Notification.pushMessage("Lúa đã chín", 90 * 60, 0);
        when.add(Calendar.SECOND, 90 * 60);
        assertEquals(1, XGPushManager.localMessages.size());
        assertEquals(at(when, "Lúa đã chín"), XGPushManager.localMessages.get(0));

        // repeating: the same time on 15 days in a row
        Notification.removeNotification();
        when = Calendar.getInstance();
        // Delay 0 with flag 1: the expected list holds the current time and the same clock time on
        // each of the next 14 days.
        Notification.pushMessage("Nhận quà mỗi ngày", 0, 1);
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < 15; i++) {
            expected.add(at(when, "Nhận quà mỗi ngày"));
            when.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(expected, XGPushManager.localMessages);

        Notification.removeNotification();
        assertTrue(XGPushManager.localMessages.isEmpty());

        Notification.registerNotification("player1");
        assertEquals("player1", XGPushManager.account);
        assertEquals("google", XGPushManager.tag);
        assertEquals("google", XGPushConfig.installChannel);
    }
}
