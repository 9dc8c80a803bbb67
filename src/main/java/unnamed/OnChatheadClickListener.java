package unnamed;

import com.valraren.gamesdk.widgets.FloatButton;

/**
 * Tap and drag events of the float button.
 */
public interface OnChatheadClickListener {
	/**
	 * Every callback receives the float button the event happened on.
	 */
	void onClick(FloatButton floatButton);

	void onTouch(FloatButton floatButton);

	void onDragging(FloatButton floatButton);

	void onStopDrag(FloatButton floatButton);
}
