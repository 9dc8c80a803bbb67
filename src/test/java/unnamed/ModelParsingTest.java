/*
 * Unit tests of the models' static readers against server-shaped JSON: ScoinSession, UserInfo,
 * UpdateInfo, GameConfig and QuestModel. Each test builds a JSONObject with json, parses it and
 * compares the fields, then feeds in a refusal or an incomplete reply and checks how that reader
 * handles it: by returning null, throwing JSONException, or leaving lists null. The Robolectric
 * runner provides the Android platform's org.json classes; no screen or server is involved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valraren.gamesdk.models.QuestModel;
import com.valraren.gamesdk.models.ScoinSession;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the models read from the server's replies, and how each refuses a reply that lacks what it needs. */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    /**
     * Any JSONException from a malformed literal propagates and fails the test.
     */
    private static JSONObject json(String s) throws JSONException {
        return new JSONObject(s);
    }

    @Test
    public void sessionFromTheLoginReply() throws JSONException {
        // A complete login reply; the session fields come from the data object, not from the root.
        ScoinSession s = ScoinSession.fromJson(json("{\"status\":true,\"error_code\":0,\"data\":{\"access_token\":\"t1\","
                + "\"refresh_token\":\"r1\",\"expire_date\":\"2030-01-01 00:00:00\",\"user_id\":\"1000001\","
                + "\"username\":\"player1\",\"account_type\":1}}"));
        // The five string fields are compared as one list, so a mismatch shows all of them
        // together.
        assertEquals(Arrays.asList("t1", "r1", "2030-01-01 00:00:00", "1000001", "player1"),
                Arrays.asList(s.accessToken, s.refreshToken, s.expireDate, s.userId, s.userName));
        assertEquals(1, s.accountType);

        // a quick-play account has no name; a refusal has no data; a session needs its token and user
        assertEquals("", ScoinSession.fromJson(json("{\"data\":{\"access_token\":\"t\",\"user_id\":\"1\"}}")).userName);
        // A refusal with no data object gives null, not an empty session.
        assertNull(ScoinSession.fromJson(json("{\"status\":false,\"error_code\":1,\"message\":\"x\"}")));
        assertNull(ScoinSession.fromJson(json("{\"data\":{\"user_id\":\"1\"}}")));
        assertNull(ScoinSession.fromJson(json("{\"data\":{\"access_token\":\"t\"}}")));
    }

    @Test
    public void userInfoFromTheProfileReply() throws JSONException {
        // The JSON keys differ from the field names: mobile is read into phone and passport into
        // idNumber.
        UserInfo u = UserInfo.fromJson(json("{\"status\":true,\"data\":{\"username\":\"player1\",\"mobile\":\"0912345678\","
                + "\"passport\":\"012345678\",\"isForeigner\":true,\"needCreateAccount\":false,\"facebookId\":\"fb1\","
                + "\"facebookEmail\":\"a@fb.vn\",\"facebookName\":\"A\",\"facebookAccount\":\"a@fb.vn\",\"googleId\":null}}"));
        assertEquals(Arrays.asList("player1", "0912345678", "012345678", "fb1", "a@fb.vn", "A", "a@fb.vn"),
                Arrays.asList(u.username, u.phone, u.idNumber, u.facebookId, u.facebookEmail, u.facebookName,
                        u.facebookAccount));
        assertTrue(u.isForeigner);
        assertFalse(u.needCreateAccount);
        // absent or null keys read as "" (the screens test them with isEmpty)
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(u.googleId, u.googleEmail, u.googleAccount));
        // The refusal goes through UserInfo.parse rather than fromJson, and status false gives
        // null.
        assertNull(UserInfo.parse(json("{\"status\":false,\"error_code\":-2}")));
    }

    @Test
    public void updateInfoNeedsTypeAndUrl() throws JSONException {
        // An update reply needs both type and url.
        UpdateInfo info = UpdateInfo.fromJson(json("{\"type\":\"force_update\",\"url\":\"http://x.example/a.apk\"}"));
        assertEquals("force_update", info.type);
        assertEquals("http://x.example/a.apk", info.url);
        // A missing url throws JSONException instead of giving null; fail is reached only if no
        // exception is thrown.
        try {
            UpdateInfo.fromJson(json("{\"type\":\"normal_update\"}"));
            fail("an update without its url was read");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void gameConfigFromDataOrRoot() throws JSONException {
        String config = "{\"checkUpdate\":true,\"btnprofile\":\"hide\",\"showLog\":true,\"loginMethods\":[\"LOGIN_SCOIN\",\"LOGIN_GG\"],"
                + "\"gameCurrency\":{\"type\":\"Kim cương\",\"data\":\"http://x.example/gem.png\"},"
                + "\"paymentMethods\":[{\"method\":\"PAYMENT_SCOIN\",\"options\":[{\"currency\":\"Scoin\","
                + "\"amounts\":[{\"amount\":10000,\"gameCurrency\":100}]}]},"
                + "{\"method\":\"PAYMENT_GOOGLE_PLAY\",\"items\":[{\"productid\":\"gem_100\",\"name\":\"100 gems\","
                + "\"price\":\"0.99\",\"gameCurrency\":100}]}]}";
        // The same config is parsed once wrapped in data and once at the root, and the loop
        // asserts identical results for both.
        for (GameConfig c : new GameConfig[] {GameConfig.fromJson(json("{\"status\":true,\"data\":" + config + "}")),
                GameConfig.fromJson(json(config))}) {
            assertTrue(c.checkUpdate);
            assertFalse(c.showProfileButton);
            assertTrue(c.showLog);
            assertEquals(Arrays.asList("LOGIN_SCOIN", "LOGIN_GG"), c.loginMethods);
            assertEquals("Kim cương", c.gameCurrency.title);
            assertEquals("http://x.example/gem.png", c.gameCurrency.value);
            // The lists are raw, hence the casts to PaymentMethod and PaymentOption.
            PaymentMethod scoin = (PaymentMethod) c.paymentMethods.get(0);
            PaymentOption option = (PaymentOption) scoin.options.get(0);
            // Each amount entry is read into a GeoPoint: latitude holds the amount (10000) and
            // longitude holds gameCurrency (100).
            GeoPoint amount = (GeoPoint) option.amounts.get(0);
            assertEquals("Scoin", option.currency);
            // The coordinates are doubles, so the comparisons use a delta of 0.
            assertEquals(10000, amount.latitude, 0);
            assertEquals(100, amount.longitude, 0);
            // The Google Play method's items are read into googlePlayItems as ResultItem:
            // productid becomes itemId and price, kept as the string "0.99", becomes amount.
            ResultItem item = (ResultItem) ((PaymentMethod) c.paymentMethods.get(1)).googlePlayItems.get(0);
            assertEquals(Arrays.asList("PAYMENT_GOOGLE_PLAY", "gem_100", "100 gems", "0.99"),
                    Arrays.asList(((PaymentMethod) c.paymentMethods.get(1)).type, item.itemId, item.name, item.amount));
        }
        assertTrue(GameConfig.fromJson(json(config.replace("hide", "show"))).showProfileButton);
        // without checkUpdate (e.g. a refusal) nothing else is read: no login methods to offer
        GameConfig refused = GameConfig.fromJson(json("{\"status\":false,\"message\":\"x\",\"loginMethods\":[\"LOGIN_FB\"]}"));
        // loginMethods is null even though the JSON has one, and paymentMethods is null rather
        // than an empty list.
        assertNull(refused.loginMethods);
        assertNull(refused.paymentMethods);
    }

    @Test
    public void questWithoutCurrencyHasAnEmptyOne() throws JSONException {
        // The quest has no currency key at all.
        String quest = "{\"Id\":\"q1\",\"Name\":\"Mời bạn\",\"Thumbnail\":\"t\",\"Type\":\"INVITE\",\"Description\":\"d\","
                + "\"URLContent\":\"u\",\"AccountStatus\":1,\"LinkAndroid\":\"l\",\"Amount\":5,\"ServiceName\":\"Cocvn\","
                + "\"IconGame\":\"i\",\"PackageAndroid\":\"p\"}";
        List list = QuestModel.getList(json("{\"Data\":[" + quest + "]}"), null);
        assertEquals("", ((QuestModel) list.get(0)).currency);
        QuestModel one = QuestModel.getItem(json("{\"Data\":" + quest + "}"), null);
        assertEquals(Arrays.asList("q1", ""), Arrays.asList(one.id, one.currency));
    }
}
