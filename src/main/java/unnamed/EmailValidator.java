package unnamed;

import android.content.Context;
import android.util.Patterns;

/**
 * The text must be an e-mail address.
 */
public final class EmailValidator extends ValidationRule {
	public EmailValidator(Context context, int messageResId) {
		// Uses the platform's EMAIL_ADDRESS pattern. The message comes from messageResId.
		super(context, messageResId, Patterns.EMAIL_ADDRESS.pattern());
	}
}
