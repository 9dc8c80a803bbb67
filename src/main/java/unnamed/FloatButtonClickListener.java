package unnamed;

import android.view.View;

import com.valraren.gamesdk.widgets.FloatButton;

/**
 * A tap on the float button's image goes to the button's chathead listener.
 */
public final class FloatButtonClickListener implements View.OnClickListener {
    private FloatButton floatButton;

    public FloatButtonClickListener(FloatButton floatButton) {
        this.floatButton = floatButton;
    }

    @Override
    public final void onClick(View view) {
        // The listener is optional; without one a tap does nothing. It receives the float button
        // itself, not the tapped image view.
        if (FloatButton.getChatheadClickListener(floatButton) != null) {
            FloatButton.getChatheadClickListener(floatButton).onClick(FloatButton.getSelf(floatButton));
        }
    }
}
