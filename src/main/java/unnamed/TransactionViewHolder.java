package unnamed;

import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * The views of one list_transaction_item row, kept in the row's tag.
 */
final class TransactionViewHolder {
    ScoinTextView name;
    ScoinTextView time;
    ScoinTextView amount;

    /**
     * The byte argument is unused; the three views start null.
     */
    TransactionViewHolder(byte unused) {
    }
}
