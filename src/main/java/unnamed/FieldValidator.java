package unnamed;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its rules in order on the field's text and shows the first failing rule's message on the
 * field.
 */
public final class FieldValidator implements ValidationItem {
	public EditText editText;
	private final List<ValidationRule> rules = new ArrayList<ValidationRule>();

	public FieldValidator(EditText editText) {
		this.editText = editText;
	}

	public void addRule(ValidationRule rule) {
		rules.add(rule);
	}

	@Override
	public boolean validate() {
		String text = editText.getText().toString();
		// Rules stop at the first failure, so only one error shows on the field. With no rules the
		// field always passes.
		for (ValidationRule rule : rules) {
			if (!rule.isValid(text)) {
				editText.setError(rule.message);
				return false;
			}
		}
		return true;
	}
}
