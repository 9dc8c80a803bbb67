package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.SessionState;
import com.valraren.gamesdk.callback.OnPublishFBFeedListener;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.QuestModel;

/**
 * ScoinGameSDK's Facebook session callback (RemoveOpenIdFragment has its own FbSessionCallback).
 * Once the session opens it carries on with the action that opened it: "INVITE" fetches the
 * friends already invited and then shows the invite dialog, "SHARE" publishes the quest kept in
 * ScoinGameSDK.getQuestModel().
 */
public final class SdkFbSessionCallback implements Session.StatusCallback {
    /**
     * Set before the session opens. Only "INVITE" and "SHARE" lead anywhere; null or any other
     * value makes the callback do nothing.
     */
    public String action;
    /**
     * Used only by SHARE; it is null-checked on the error path only.
     */
    public OnPublishFBFeedListener publishListener;
    private ScoinGameSDK sdk;
    private Context context;

    public SdkFbSessionCallback(ScoinGameSDK sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // The callback runs on every state change. A state that is neither open nor failed, such
        // as opening, is ignored.
        if (session.isOpened()) {
            if (TextUtils.equals("INVITE", action)) {
                // The lookup is keyed by the stored user id and this device's Android id.
                ScoinGameSDK.getApiClient(sdk).getOldFacebook(ScoinGameSDK.getSessionStore(sdk).getUserId(),
                        SdkUtils.getAndroidId(context), ScoinGameSDK.getInviteFbListListener(sdk, context),
                        ScoinGameSDK.getInviteFbListErrorListener(sdk, context));
            } else if (TextUtils.equals("SHARE", action)) {
                // With the session open, publishFacebookFeed takes its share-dialog or feed path.
                QuestModel quest = ScoinGameSDK.getQuestModel();
                // quest is dereferenced directly, so a SHARE needs a quest model stored
                // beforehand.
                sdk.publishFacebookFeed(quest.name, quest.description, quest.thumb, quest.urlContent,
                        context, publishListener);
            }
        } else if (exception != null) {
            // The login failed: the caller hears of it.
            if (TextUtils.equals("INVITE", action)) {
                // INVITE errors go to the SDK's invite listener, not to publishListener.
                ScoinGameSDK.getInviteListener(sdk).onError(exception.getMessage());
            } else if (TextUtils.equals("SHARE", action) && publishListener != null) {
                publishListener.onError(exception.getMessage());
            }
        }
    }
}
