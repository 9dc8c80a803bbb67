package unnamed;

import android.content.Context;

/**
 * The text must match the pattern given with setPattern (e.g. "^.{6,16}$" for 6 to 16 characters).
 */
public final class LengthValidator extends ValidationRule {
	public LengthValidator(Context context, int messageResId) {
		// The pattern is ".*" until setPattern replaces it.
		super(context, messageResId, ".*");
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
