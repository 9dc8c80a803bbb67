/*
 * Spinner adapter over TelcoGroup items that shows each carrier's name. The count it reports is
 * one less than the backing list. getTelco, getItemId and getItem all send a position equal to the
 * full backing size to the last backing element. Rows for the closed spinner and for the dropdown
 * are recycled through CardHolder tags.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinCheckedTextView;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

/**
 * Carrier spinner adapter of the SMS screen. Like IssueTypeAdapter it hides the last item of the list
 * (the placeholder) from the count, and position == the real size maps to that last item.
 */
public final class TelcoAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    public TelcoAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A card_item holder only fills nameView, so the tag on a recycled view must come from
        // this same layout.
        CardHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_item, parent, false);
            holder = new CardHolder();
            holder.nameView = (ScoinTextView) convertView.findViewById(R.id.txt_card_name);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }
        holder.nameView.setText(getTelco(position).telco);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown uses its own layout, and its holder only fills dropDownNameView.
        CardHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
            holder = new CardHolder();
            holder.dropDownNameView = (ScoinCheckedTextView) convertView.findViewById(R.id.txt_card_name);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }
        holder.dropDownNameView.setText(getTelco(position).telco);
        return convertView;
    }

    private TelcoGroup getTelco(int position) {
        // Take five backing items: getCount reports 4. Positions 0–4 read their own index, and
        // position 5 (the full size) is sent back to index 4.
        return (TelcoGroup) ((position == super.getCount()) ? super.getItem(position - 1) : super.getItem(position));
    }

    public long getItemId(int position) {
        // Uses the same position mapping as getTelco, so the id matches the item that is shown.
        return (position == super.getCount()) ? super.getItemId(position - 1) : super.getItemId(position);
    }

    public int getCount() {
        int count = super.getCount();
        // An empty list stays at 0 instead of going to -1.
        return (count > 0) ? count - 1 : count;
    }

    public Object getItem(int position) {
        return getTelco(position);
    }
}
