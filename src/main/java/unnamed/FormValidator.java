package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs every item in the order added, so each failing field shows its error; valid when all pass.
 */
public final class FormValidator {
	public final List<ValidationItem> items = new ArrayList<ValidationItem>();

	/**
	 * addValidator and addField do exactly what add does.
	 */
	public void add(ValidationItem item) {
		items.add(item);
	}

	public void addValidator(ValidationItem item) {
		add(item);
	}

	public void addField(ValidationItem item) {
		add(item);
	}

	public boolean validate() {
		boolean valid = true;
		for (ValidationItem item : items) {
			// &= is used rather than && so later items still run and show their errors after one
			// fails. With no items the form is valid.
			valid &= item.validate();
		}
		return valid;
	}
}
