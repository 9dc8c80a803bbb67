/*
 * Runnable that writes an unread count into a badge view and then shows it; the sdk argument of
 * the constructor is not stored.
 */
package unnamed;

import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.widgets.BadgeView;

public final class BadgeUpdateRunnable implements Runnable {

    private final int count;
    private final BadgeView badge;

    public BadgeUpdateRunnable(ScoinGameSDK sdk, int count, BadgeView badge) {
        this.count = count;
        this.badge = badge;
    }

    @Override
    public final void run() {
        // Counts up to 9 are shown as digits, so 12 shows as "9+"; zero and negative counts also
        // print as their digits.
        if (count <= 9) {
            badge.setText(String.valueOf(count));
        } else {
            badge.setText("9+");
        }
        badge.show();
    }
}
