/*
 * Shows a bank payment information screen and sends no network requests. setupContent turns the
 * tail of the note text from the layout into a coloured, tappable link. The back button pops this
 * fragment, and the close button finishes the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

public final class BankPaymentFragment
extends BaseFragment
implements View.OnClickListener {
    private ScoinTextView noteText;
    private ImageButton backButton;
    private ImageButton closeButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_bank_payment, viewGroup, false);
        this.noteText = (ScoinTextView)this.rootView.findViewById(R.id.txt_note_1);
        this.backButton = (ImageButton)this.rootView.findViewById(R.id.btn_back);
        this.closeButton = (ImageButton)this.rootView.findViewById(R.id.btn_close);
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        return this.rootView;
    }

    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("PAYMENT_BANK");
    }

    @Override
    protected final void setupContent() {
        // The note text must be at least 108 characters long, because both spans start at offset
        // 108; a shorter text makes setSpan throw IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(this.noteText.getText());
        spannableString.setSpan(new ForegroundColorSpan(-11550231), 108, this.noteText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The URLSpan covers the same range as the colour span, so the whole coloured part is the
        // link.
        spannableString.setSpan(new URLSpan("http://wallet.example/nap-tien"), 108, this.noteText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.noteText.setText(spannableString);
        // Without LinkMovementMethod the URLSpan ignores taps and the text is only coloured.
        this.noteText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Back removes only this fragment from the back stack, while close ends the whole host
        // activity.
        if (id == R.id.btn_back) {
            this.getFragmentManager().popBackStack();
        } else if (id == R.id.btn_close) {
            this.getActivity().finish();
        }
    }
}
