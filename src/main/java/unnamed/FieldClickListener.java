package unnamed;

import android.view.View;

/**
 * Tap on the action icon at the right of a ScoinActionEditText.
 */
public interface FieldClickListener {
	/**
	 * Receives the view that was tapped.
	 */
	void onFieldClick(View v);
}
