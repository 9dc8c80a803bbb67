/*
 * Logs a player in on a known device, then runs FBShareAPI's invite with the Facebook session and
 * request dialog answered in advance. It checks that Lua hears the number of friends picked and
 * then has its callback released. It also checks that the server records the invited Facebook ids
 * under that player's user id.
 */
package com.privolin.game.utils.fbapi;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.valraren.cocvn.vn.GameTestRun;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The game's invite call runs the SDK's Facebook invite and tells Lua how many were invited. */
@RunWith(RobolectricTestRunner.class)
public class FBShareAPITest {

    @Test
    public void inviteTellsLuaTheNumberInvitedAndReleasesTheCallback() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account player = run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        run.start();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        // Drops the bridge calls made during login, so only the invite's calls are counted.
        Cocos2dxLuaJavaBridge.calls.clear();

        // the player logs in to Facebook and picks two friends in the request dialog
        Session.nextAccessToken = "fb-token-1";
        Session.nextUser = new GraphUser(new JSONObject("{\"id\":\"fb-100\"}"));
        // The dialog's result has one key per chosen friend, to[0] and to[1], which is where the
        // count of 2 in afterInvite comes from.
        Bundle picked = new Bundle();
        picked.putString("request", "req-1");
        picked.putString("to[0]", "fb-201");
        picked.putString("to[1]", "fb-202");
        WebDialog.nextResult = picked;
        // 7 is the Lua function handle; releaseLuaFunction must be called with it, after
        // afterInvite.
        FBShareAPI.sendRequestWithCallback("Mời", "Chơi cùng nhé", 7);

        GameTestRun.waitFor(() -> Cocos2dxLuaJavaBridge.calls.size() == 2);
        assertEquals(Arrays.asList("afterInvite(2)", "releaseLuaFunction(7)"), Cocos2dxLuaJavaBridge.calls);
        // The server gets the ids on a separate request, so this waits on its own instead of
        // relying on the Lua calls.
        GameTestRun.waitFor(() -> !run.server.invitedFacebookIds(player.userId).isEmpty());
        assertEquals(Arrays.asList("fb-201", "fb-202"), run.server.invitedFacebookIds(player.userId));
    }
}
