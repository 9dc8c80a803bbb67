package unnamed;

import android.content.Context;

import com.valraren.gamesdk.R;

/**
 * No special characters: letters, digits and spaces only.
 */
public final class SpecialCharValidator extends ValidationRule {
	public SpecialCharValidator(Context context) {
		// \p{L} and \p{N} cover every script, so accented letters pass; punctuation, tabs and
		// newlines do not. Empty text matches.
		super(context, R.string.validator_special_char, "^[\\p{L}\\p{N} ]*$");
	}
}
