package unnamed;

import com.valraren.gamesdk.widgets.ScoinCheckedTextView;
import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * Views of an IssueTypeAdapter or TelcoAdapter row: nameView in the spinner, dropDownNameView in
 * its dropdown.
 */
final class CardHolder {
	ScoinTextView nameView;
	/**
	 * A checked view, so the dropdown can mark the chosen entry.
	 */
	ScoinCheckedTextView dropDownNameView;
}
