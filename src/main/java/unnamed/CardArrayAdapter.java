/*
 * Backs a list or spinner of CardType entries while keeping the last element of the supplied list
 * out of the count. getCount reports one fewer than the stored size. getItem, getItemId and both
 * view builders map a position equal to the full stored size back to the last stored index.
 * getView and getDropDownView each inflate their own layout and cache a CardViewHolder in the
 * view's tag, filling only the field that layout uses.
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
 * This is the {@code ListAdapter} that contains the card details.
 */
public final class CardArrayAdapter extends ArrayAdapter<CardType> {

	/**
	 * Obtained once from the context's system service in the constructor and reused for every
	 * inflation.
	 */
	private LayoutInflater inflater;

	@Override
	public CardType getItem(int position) {
		return getCardItem(position);
	}

	/**
	 * Constructs a new {@code CardArrayAdapter}.
	 * @param context the current context.
	 * @param resource the resource ID for a layout file containing a TextView to use when instantiating views
	 * @param objects the objects to represent in the ListView
	 */
	public CardArrayAdapter(Context context, int resource, List<CardType> objects) {
		super(context, resource, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CardViewHolder viewHolder;

		if (convertView == null) {
			view = inflater.inflate(R.layout.card_item, parent, false);
			viewHolder = new CardViewHolder();
			viewHolder.nameText = (ScoinTextView) view.findViewById(R.id.txt_card_name);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (CardViewHolder) view.getTag();
		}

		CardType card = getCardItem(position);
		viewHolder.nameText.setText(card.cardName);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view;
		CardViewHolder viewHolder;

		if (convertView == null) {
			view = inflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
			viewHolder = new CardViewHolder();
			viewHolder.checkedNameText = (ScoinCheckedTextView) view.findViewById(R.id.txt_card_name);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (CardViewHolder) view.getTag();
		}

		CardType card = getCardItem(position);
		viewHolder.checkedNameText.setText(card.cardName);
		return view;
	}

	/**
	 * With three stored cards, super.getCount() is 3, so position 3 returns the card at index 2;
	 * any other position goes straight to the stored list.
	 */
	private CardType getCardItem(int position) {
		if (position == super.getCount()) {
			return super.getItem(position - 1);
		}
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		if (position == super.getCount()) {
			return super.getItemId(position - 1);
		}
		return super.getItemId(position);
	}

	@Override
	public int getCount() {
		int size = super.getCount();
		// Four stored cards report 3, so positions 0 to 2 are shown; an empty list stays at 0
		// instead of going negative.
		if (size > 0) {
			return size - 1;
		}
		return size;
	}

}
