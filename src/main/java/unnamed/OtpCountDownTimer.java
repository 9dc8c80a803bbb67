package unnamed;

import android.os.CountDownTimer;
import android.widget.Button;

import com.valraren.gamesdk.R;

/**
 * Counts down the wait before another missed call may be requested, then re-enables the retry
 * button (btn_recall of the owner's view; it is looked up at each tick, since some owners build the
 * timer before they find the button).
 */
final class OtpCountDownTimer extends CountDownTimer {
	private BaseFragment fragment;

	OtpCountDownTimer(BaseFragment owner, long millisInFuture, long countDownInterval) {
		// The passed durations are ignored; the timer always runs 120 s with 1 s ticks.
		super(120 * 1000, 1000);
		fragment = owner;
	}

	private Button recallButton() {
		return (Button) fragment.rootView.findViewById(R.id.btn_recall);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division shows whole seconds remaining, e.g. 119500 ms shows 119 s.
		recallButton().setText("Chưa có cuộc gọi nhỡ, thử lại sau " + millisUntilFinished / 1000 + " s");
	}

	@Override
	public final void onFinish() {
		recallButton().setText("Nhận lại cuộc gọi nhỡ");
		recallButton().setEnabled(true);
	}
}
