/*
 * Supplies list rows for payment amounts. Each row shows the send amount, styled by the item's
 * type, and a virtual-currency gain. Depending on the LabelPair passed in, the in-game currency
 * appears either as text or as an image loaded from a URL. Rows are recycled through a view holder
 * stored in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valraren.gamesdk.R;

import java.util.List;

public final class PaymentAmountAdapter extends BaseAdapter {
    /**
     * Raw list; getView casts each element to AmountItem, so any other element type throws
     * ClassCastException.
     */
    private List items;
    private Context context;
    private LayoutInflater inflater;
    private Resources resources;
    private LabelPair currency;

    public PaymentAmountAdapter(LabelPair labelPair, Context context, List amounts) {
        currency = labelPair;
        this.context = context;
        this.items = amounts;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = context.getResources();
    }
    @Override
    public final int getCount() {
        return items.size();
    }
    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }
    @Override
    public final long getItemId(int index) {
        // The position doubles as the id, so ids change when the list changes.
        return index;
    }
    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        PaymentAmountViewHolder viewHolder;
        // A new row is inflated and its holder tagged onto it; a recycled row reuses that holder
        // and skips the findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.payment_amount_item, parent, false);
            viewHolder = new PaymentAmountViewHolder((byte) 0);
            viewHolder.amount = view.findViewById(R.id.txt_amount);
            viewHolder.virtualAmount = view.findViewById(R.id.txt_virtual_amount);
            viewHolder.virtualIcon = view.findViewById(R.id.img_virtual_currency_icon);
            viewHolder.ingameCurrency = view.findViewById(R.id.txt_ingame_currency);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PaymentAmountViewHolder) view.getTag();
        }
        AmountItem item = (AmountItem) getItem(index);
        // sms rows show item.id as the amount with item.label; scoin rows show the same amount
        // with the fixed name Scoin; gp rows show item.price through ggplay_format. Any other type
        // leaves the recycled row's text and icon unchanged.
        if (TextUtils.equals(item.type, "sms")) {
            viewHolder.amount.setText(String.format(resources.getString(R.string.send_format), SdkUtils.formatAmount(item.id), item.label));
            viewHolder.amount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_sms, 0, 0, 0);
        } else if (TextUtils.equals(item.type, "scoin")) {
            viewHolder.amount.setText(String.format(String.format(resources.getString(R.string.send_format), SdkUtils.formatAmount(item.id), "Scoin")));
            viewHolder.amount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_scoin, 0, 0, 0);
            viewHolder.amount.setCompoundDrawablePadding(10);
        } else if (TextUtils.equals(item.type, "gp")) {
            viewHolder.amount.setText(String.format(resources.getString(R.string.ggplay_format), item.price));
            viewHolder.amount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_ggplay, 0, 0, 0);
        }
        // A title of STRING means value is text shown in the currency colour; anything else treats
        // value as an image URL.
        if (TextUtils.equals(currency.title, "STRING")) {
            viewHolder.ingameCurrency.setVisibility(View.VISIBLE);
            viewHolder.virtualIcon.setVisibility(View.GONE);
            viewHolder.ingameCurrency.setText(currency.value);
            viewHolder.ingameCurrency.setTextColor(resources.getColor(R.color.game_currency_color));
        } else {
            viewHolder.ingameCurrency.setVisibility(View.GONE);
            viewHolder.virtualIcon.setVisibility(View.VISIBLE);
            viewHolder.virtualIcon.setImageUrl(currency.value, VolleyManager.getImageLoader());
        }
        // amountText must parse as a number, or Double.valueOf throws; for example, "50" is shown
        // as "+ " followed by formatAmount(50.0).
        viewHolder.virtualAmount.setText(String.format("+ %s", SdkUtils.formatAmount(Double.valueOf(item.amountText).doubleValue())));
        return view;
    }
}
