package unnamed;

import android.content.Context;

import com.valraren.gamesdk.R;

/**
 * A password: printable ASCII without spaces or accented letters.
 */
public final class ContentValidator extends ValidationRule {
	public ContentValidator(Context context) {
		// The range 0x21 to 0x7E leaves out the space, and the star lets an empty password pass
		// this rule.
		super(context, R.string.validator_password_content, "^[\\x21-\\x7E]*$");
	}
}
