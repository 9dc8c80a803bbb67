package unnamed;

import android.content.Context;

import com.valraren.gamesdk.R;

/**
 * An ID or passport number: letters and digits only.
 */
public final class IdValidator extends ValidationRule {
	public IdValidator(Context context) {
		// Accepts ASCII letters and digits only. The * also accepts empty text, so a required
		// check needs its own rule.
		super(context, R.string.validator_id, "^[A-Za-z0-9]*$");
	}
}
