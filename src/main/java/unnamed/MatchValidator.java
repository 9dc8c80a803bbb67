/*
 * Checks that a confirmation field repeats the first field's text; it marks only the confirmation
 * field.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import com.valraren.gamesdk.R;

/**
 * The confirmation field must repeat the first field's text.
 */
public final class MatchValidator implements ValidationItem {
	private final EditText first;
	private final EditText confirm;

	public MatchValidator(EditText first, EditText confirm) {
		this.first = first;
		this.confirm = confirm;
	}

	@Override
	public boolean validate() {
		// TextUtils.equals also counts two nulls as equal.
		if (TextUtils.equals(first.getText().toString(), confirm.getText().toString())) {
			return true;
		}
		// The error goes on the confirmation field, and the first field is left unmarked.
		confirm.setError(confirm.getContext().getString(R.string.validator_match));
		return false;
	}
}
