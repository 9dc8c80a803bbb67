package unnamed;

import android.text.format.DateUtils;

import com.valraren.gamesdk.widgets.RelativeTimeTextView;

/**
 * Self-rescheduling task. Each run refreshes the view and posts itself again through
 * RelativeTimeTextView.getUpdateHandler(view).
 */
public final class RelativeTimeUpdater implements Runnable {
    private RelativeTimeTextView view;
    private long startTime;

    public RelativeTimeUpdater(RelativeTimeTextView relativeTimeTextView, long startTime) {
        view = relativeTimeTextView;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        long delayMillis = DateUtils.MINUTE_IN_MILLIS; //run EVERY MINUTE
        // abs makes future times pick intervals like past ones.
        long elapsedMillis = Math.abs(System.currentTimeMillis() - startTime);

        //check each scale to see if we need to reduce the refresh interval
        if (elapsedMillis > DateUtils.WEEK_IN_MILLIS) { // >1 week ago
            // e.g. 10 days ago refreshes every 7 days, 3 hours ago every hour, 30 minutes ago
            // every minute.
            delayMillis = 7 * DateUtils.DAY_IN_MILLIS;
        } else if (elapsedMillis > DateUtils.DAY_IN_MILLIS) { // >1 day ago
            delayMillis = DateUtils.DAY_IN_MILLIS;
        } else if (elapsedMillis > DateUtils.HOUR_IN_MILLIS) { // >1 hour ago
            delayMillis = DateUtils.HOUR_IN_MILLIS;
        }

        //always first trigger update the view text
        RelativeTimeTextView.refreshText(view);
        RelativeTimeTextView.getUpdateHandler(view).postDelayed(this, delayMillis);
    }
}
