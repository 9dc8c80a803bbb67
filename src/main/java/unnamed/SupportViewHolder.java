package unnamed;

import android.widget.ImageButton;

import com.android.volley.toolbox.NetworkImageView;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * The views of one list_support_item row, kept in the row's tag.
 */
final class SupportViewHolder {
    ScoinTextView title;
    ScoinTextView message;
    NetworkImageView thumb;
    ScoinButton status;
    ImageButton deleteButton;

    /**
     * The byte argument is unused; every view starts null until it is assigned.
     */
    SupportViewHolder(byte unused) {
    }
}
