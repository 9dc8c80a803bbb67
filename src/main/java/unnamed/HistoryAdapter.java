/*
 * Supplies list rows for a list of TransactionItem values, each row showing a name, a formatted
 * time and a formatted amount. Rows are recycled: a new row is inflated only when no convertView
 * is passed in. The row's three text views are cached in a TransactionViewHolder that is stored as
 * the view's tag, so later binds skip the findViewById lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

public final class HistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items;

    public HistoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder;
        if (convertView == null) {
            // Inflating with attachToRoot false applies the parent's layout params while leaving
            // the list to attach the row itself.
            convertView = inflater.inflate(R.layout.list_transaction_item, parent, false);

            holder = new TransactionViewHolder((byte) 0);

            holder.name = (ScoinTextView) convertView.findViewById(R.id.txt_sv_name);
            holder.time = (ScoinTextView) convertView.findViewById(R.id.txt_trans_time);
            holder.amount = (ScoinTextView) convertView.findViewById(R.id.txt_trans_amount);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set as its tag when it was inflated.
            holder = (TransactionViewHolder) convertView.getTag();
        }

        // The list is raw, so every entry must be a TransactionItem for this cast to succeed.
        TransactionItem item = (TransactionItem) getItem(position);

        /* Fill the view */
        holder.name.setText(item.name);
        holder.time.setText(SdkUtils.formatTime(item.time));
        holder.amount.setText(SdkUtils.formatAmount(item.amount));

        return convertView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the position, so ids shift whenever items are inserted or removed.
        return position;
    }
}
