package unnamed;

import android.content.Context;

import com.valraren.gamesdk.R;

/**
 * A phone number: digits, optionally after a +, 9 to 15 of them.
 */
public final class PhoneValidationRule extends ValidationRule {
	public PhoneValidationRule(Context context) {
		// Spaces, dashes and brackets fail: "+123456789" passes, "12345678" does not.
		super(context, R.string.validator_phone, "^\\+?\\d{9,15}$");
	}
}
