/*
 * Tests that an INSTALL_REFERRER broadcast carrying a URL-encoded referrer is decoded and stored
 * by PrefsManager. The number in utm_source is kept as the agency id. On start, the game reports
 * the referrer once to the server, together with the device id and that agency, sends the agency
 * id with the config request, and marks the referrer sent so a later start does not report it
 * again.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.valraren.cocvn.vn.GameTestRun;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsManager;

/** The Play store's install referrer gives the agency id; the referrer is reported once. */
@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

    /**
     * idle() lets the receiver handle the broadcast before the test reads the prefs.
     */
    private static void installReferrer(String referrer) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        GameTestRun.idle();
    }

    @Test
    public void referrerSetsTheAgencyAndIsReportedOnce() {
        GameTestRun run = GameTestRun.prepare();
        // %3D and %26 are the encoded "=" and "&"; the stored referrer is the decoded string.
        installReferrer("utm_source%3D123%26utm_medium%3Dbanner%26utm_campaign%3Dtet");
        PrefsManager prefs = PrefsManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("123", prefs.getAgencyId());
        assertEquals("utm_source=123&utm_medium=banner&utm_campaign=tet", prefs.getReferrer());

        run.start();
        // The report and the sent flag can land at different moments, so the wait needs both.
        GameTestRun.waitFor(() -> run.server.referrers().size() == 1 && prefs.isReferrerSent());
        assertEquals(List.of(GameTestRun.DEVICE_ID, "123", "utm_source=123&utm_medium=banner&utm_campaign=tet"),
                List.of(run.server.referrers().get(0)));
        assertEquals("123", run.server.lastRequest("/appconfig/default.aspx").params.get("agency_id"));

        // the next start does not send it again
        GameTestRun again = GameTestRun.prepare();
        // The first start has already marked the referrer sent, so this run's server receives no
        // report.
        again.start();
        GameTestRun.settle();
        assertEquals(0, again.server.referrers().size());
    }

    @Test
    public void parametersWithoutAValueDoNotStopTheAgency() {
        GameTestRun.prepare();
        // utm_term has an empty value and gclid has no "=" at all; neither stops utm_source from
        // giving the agency.
        installReferrer("utm_source%3D123%26utm_term%3D%26gclid");
        PrefsManager prefs = PrefsManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("123", prefs.getAgencyId());
        assertEquals("utm_source=123&utm_term=&gclid", prefs.getReferrer());
    }
}
