/*
 * ListView adapter over a list of ErrorResult entries, each row showing the entry's code as an
 * image resource and its message as text; rows are recycled through the passed view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valraren.gamesdk.R;

import java.util.List;

/**
 * Rows of the payment method list. Each item is an ErrorResult whose code is the method's icon
 * and whose message is its title.
 */
public final class PaymentMethodAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;

    public PaymentMethodAdapter(Context context, List items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null items list makes this throw, so callers pass at least an empty list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Passing the parent with false lets the layout's own size attributes apply without
            // attaching the view, which the list does itself.
            view = inflater.inflate(R.layout.payment_method_item, parent, false);
        }
        // code must be a drawable resource id, since it goes to setImageResource.
        ErrorResult method = (ErrorResult) items.get(position);
        ((ImageView) view.findViewById(R.id.img_payment_method)).setImageResource(method.code);
        ((TextView) view.findViewById(R.id.txt_payment_method)).setText(method.message);
        return view;
    }
}
