/*
 * Handles a support item's delete button by showing a confirmation dialog. The answer goes to
 * DeleteConfirmListener, which reaches the adapter through this listener's adapter field.
 */
package unnamed;

import android.view.View;

import com.valraren.gamesdk.R;

final class DeleteClickListener implements View.OnClickListener {
	SupportListAdapter adapter;
	private final SupportItem item;

	DeleteClickListener(SupportListAdapter adapter, final SupportItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
    public final void onClick(View v) {
		DialogUtils.showMessageDialog(adapter.context, R.string.confirm_delete_issue, new DeleteConfirmListener(this, item));
	}
}
