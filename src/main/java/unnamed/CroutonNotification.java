/*
 * Holds the activity and view of one queued notification. Its style comes from the default
 * builder, and the style's configuration sets how long it stays on screen. The 400 ms fade-in and
 * fade-out animations are created on first request and then reused.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A view queued in CroutonManager to be shown on top of its activity's content for a while.
 */
public final class CroutonNotification {
    Activity activity;
    View view;
    Object callback;
    private final CroutonStyle style = new CroutonStyleBuilder().build();
    private Animation inAnimation;
    private Animation outAnimation;

    public CroutonNotification(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    boolean isShowing() {
        // Showing means the view has been added to a parent, so a null view never counts as
        // showing.
        return view != null && view.getParent() != null;
    }

    CroutonConfiguration getConfiguration() {
        return style.configuration;
    }

    Animation getInAnimation() {
        if (inAnimation == null) {
            inAnimation = new AlphaAnimation(0f, 1f);
            inAnimation.setDuration(400);
        }
        return inAnimation;
    }

    Animation getOutAnimation() {
        if (outAnimation == null) {
            outAnimation = new AlphaAnimation(1f, 0f);
            outAnimation.setDuration(400);
        }
        return outAnimation;
    }

    View getView() {
        return view;
    }
}
