/*
 * Spinner adapter over KeyValuePair items that displays each item's value, using one layout for
 * the closed view and another for the drop-down list. It reports one item fewer than its backing
 * list, so a list of 5 shows positions 0 to 3. Views are recycled through a CardHolder stored as
 * the view tag.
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

public final class IssueTypeAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    public IssueTypeAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CardHolder holder;

        // Holders created here fill only nameView, while those from getDropDownView fill only
        // dropDownNameView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_item, parent, false);
            holder = new CardHolder();
            holder.nameView = (ScoinTextView) convertView.findViewById(R.id.txt_card_name);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }

        KeyValuePair cardItem = getCardItem(position);

        holder.nameView.setText(cardItem.value);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CardHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
            holder = new CardHolder();
            holder.dropDownNameView = (ScoinCheckedTextView) convertView.findViewById(R.id.txt_card_name);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }

        KeyValuePair cardItem = getCardItem(position);
        holder.dropDownNameView.setText(cardItem.value);
        return convertView;
    }

    /**
     * A position equal to the full backing count maps to the entry before it: with 5 entries,
     * position 5 returns entry 4. Other positions pass through unchanged.
     */
    private KeyValuePair getCardItem(int position) {
        return (position == super.getCount())? (KeyValuePair) super.getItem(position-1) : (KeyValuePair) super.getItem(position);
    }

    /**
     * Uses the same position mapping as getCardItem, so ids match the items returned.
     */
    public long getItemId(int position) {
        return (position == super.getCount())? super.getItemId(position-1): super.getItemId(position);
    }

    /**
     * An empty list stays at 0 instead of going negative.
     */
    public int getCount() {
        int count = super.getCount();
        return (count > 0) ?  count - 1 : count;
    }

    public Object getItem(int position) {
        return getCardItem(position);
    }
}
