/*
 * Runs once, after a crouton view has been laid out. It unregisters itself, starts the in
 * animation and announces the message text to accessibility. Then, unless the configured duration
 * is -1, it asks the manager to post a removal message. CroutonManager registers it when it adds
 * the view.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.valraren.gamesdk.R;

final class CroutonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private CroutonManager manager;
    private final View view;
    private final CroutonNotification notification;

    CroutonLayoutListener(CroutonManager manager, View view, CroutonNotification notification) {
        this.manager = manager;
        this.view = view;
        this.notification = notification;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onGlobalLayout() {
        // Remove the listener with the method available on this version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            // Removing the listener first keeps later layout passes from starting the animation
            // again and scheduling another removal.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        view.startAnimation(notification.getInAnimation());

        // Alert the accessibility manager of the message
        CroutonManager.announceAccessibility(notification.activity, ((TextView) view.findViewById(R.id.message)).getText());

        // Check for display durations; -1 means the crouton stays
        if (-1 != notification.getConfiguration().duration) {
            // Removal waits for the display duration plus the in animation. For example, a 3000 ms
            // duration and a 400 ms animation post REMOVE_CROUTON after 3400 ms.
            long timeToDisplay = notification.getConfiguration().duration + notification.getInAnimation()
                    .getDuration();
            manager.sendDelayedMessage(notification, CroutonManager.REMOVE_CROUTON, timeToDisplay);
        }
    }
}
