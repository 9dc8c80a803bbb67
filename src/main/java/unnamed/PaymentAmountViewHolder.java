/*
 * Plain holder whose package-visible fields keep the four views of one payment amount row; the
 * constructor sets nothing.
 */
package unnamed;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Views of one PaymentAmountAdapter row.
 */
final class PaymentAmountViewHolder {
	TextView amount;
	TextView virtualAmount;
	NetworkImageView virtualIcon;
	TextView ingameCurrency;

	PaymentAmountViewHolder(byte ignored) {
	}
}
