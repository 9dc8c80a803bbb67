/*
 * Turns raw touch events into window moves for a FloatButton, reading its window params, window
 * manager, image and badge through FloatButton's static accessors. ACTION_DOWN saves where the
 * window and the pointer started. ACTION_MOVE offsets the window by the pointer's delta once that
 * delta passes the slop. ACTION_UP or ACTION_CANCEL snaps the window to an edge. When the button
 * has a chathead listener, each phase is also reported to it as onTouch, onDragging or onStopDrag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.valraren.gamesdk.widgets.FloatButton;

/**
 * Drags the float button's window. While touched the button is fully opaque; on release it snaps
 * to the nearer side edge and is dimmed again. A touch that does not move past the touch slop is
 * left to the click listener.
 */
public final class FloatButtonTouchListener implements View.OnTouchListener {
    private FloatButton floatButton;
    /**
     * Window position at ACTION_DOWN; each move is added to this start point, not to the previous
     * position.
     */
    private int startX, startY;
    /**
     * Pointer position at ACTION_DOWN in raw screen coordinates, which do not shift as the window
     * moves under the finger.
     */
    private float touchX, touchY;
    /**
     * Set on the first move past the slop and kept until the next ACTION_DOWN, so later small
     * moves still drag.
     */
    private boolean dragging;

    public FloatButtonTouchListener(FloatButton floatButton) {
        this.floatButton = floatButton;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        WindowManager.LayoutParams params = FloatButton.getWindowLayoutParams(floatButton);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = params.x;
                startY = params.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                dragging = false;
                // Fully opaque while touched.
                setAlpha(FloatButton.getDefaultAlpha(floatButton));
                if (FloatButton.getChatheadClickListener(floatButton) != null) {
                    FloatButton.getChatheadClickListener(floatButton).onTouch(FloatButton.getSelf(floatButton));
                }
                // Returning false lets the view's own handling see the press, so the touch can
                // still end as a click.
                return false;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - touchX);
                int dy = (int) (event.getRawY() - touchY);
                if (!dragging && Math.abs(dx) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()
                        && Math.abs(dy) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    // Within the slop on both axes the window stays put and the event is not
                    // consumed.
                    return false;
                }
                dragging = true;
                params.x = startX + dx;
                params.y = startY + dy;
                FloatButton.getWindowManager(floatButton).updateViewLayout(FloatButton.getSelf(floatButton), params);
                if (FloatButton.getChatheadClickListener(floatButton) != null) {
                    FloatButton.getChatheadClickListener(floatButton).onDragging(FloatButton.getSelf(floatButton));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(FloatButton.getDefaultAlpha(floatButton) / 2);
                if (!dragging) return false;
                int width = FloatButton.getSelf(floatButton).getWidth();
                int screenWidth = FloatButton.getScreenWidth(floatButton);
                // Snaps by comparing the button's centre to the screen's centre. With width 100
                // and screenWidth 1080, x 400 gives a centre of 450, which is below 540, so x
                // becomes 0. x 500 gives 550, so x becomes 980.
                params.x = params.x + width / 2 < screenWidth / 2 ? 0 : screenWidth - width;
                FloatButton.getWindowManager(floatButton).updateViewLayout(FloatButton.getSelf(floatButton), params);
                // The drag's events were consumed here, so the pressed state the view set on
                // ACTION_DOWN is cleared by hand.
                view.setPressed(false);
                if (FloatButton.getChatheadClickListener(floatButton) != null) {
                    FloatButton.getChatheadClickListener(floatButton).onStopDrag(FloatButton.getSelf(floatButton));
                }
                // Consuming the release after a drag keeps it from also counting as a click.
                return true;
        }
        return false;
    }

    private void setAlpha(float alpha) {
        FloatButton.getImageView(floatButton).setAlpha(alpha);
        // The badge view may be absent.
        if (FloatButton.getBadgeView(floatButton) != null) {
            FloatButton.getBadgeView(floatButton).setAlpha(alpha);
        }
    }
}
