package unnamed;

import com.valraren.gamesdk.widgets.ScoinCheckedTextView;
import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * Views of a CardArrayAdapter row: nameText in the spinner, checkedNameText in its dropdown.
 */
final class CardViewHolder {
	ScoinTextView nameText;
	/**
	 * A checked view, so the dropdown can mark the chosen entry.
	 */
	ScoinCheckedTextView checkedNameText;
}
