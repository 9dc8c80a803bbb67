package unnamed;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * A rule on a field's text: the text must match the pattern, else the message is shown.
 */
public class ValidationRule {
	final String message;
	String pattern;

	ValidationRule(Context context, int messageResId, String pattern) {
		// The message is resolved once, in this context's locale, when the rule is made.
		this.message = context.getString(messageResId);
		this.pattern = pattern;
	}

	boolean isValid(String text) {
		// matches() needs the whole text to fit, not just a part of it, and DOTALL lets "." cross
		// newlines. The pattern is compiled again on each call.
		return Pattern.compile(pattern, Pattern.DOTALL).matcher(text).matches();
	}
}
