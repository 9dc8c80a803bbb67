package unnamed;

import android.content.Context;

import com.valraren.gamesdk.R;

/**
 * The field must not be blank.
 */
public final class RequiredValidator extends ValidationRule {
	public RequiredValidator(Context context) {
		// The pattern needs one non-whitespace character somewhere; for example, "   " fails and "
		// a " passes.
		super(context, R.string.validator_required, ".*\\S.*");
	}
}
