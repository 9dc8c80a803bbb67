package unnamed;

import android.os.CountDownTimer;

/**
 * Counts down the wait before another missed call may be requested, then re-enables the retry
 * button.
 */
final class OtpCountDownTimer extends CountDownTimer {
	private RemoveAccByPhoneFragment fragment;

	OtpCountDownTimer(RemoveAccByPhoneFragment owner, long millisInFuture, long countDownInterval) {
		// The passed durations are ignored; the timer always runs 120 s with 1 s ticks.
		super(120 * 1000, 1000);
		fragment = owner;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division shows whole seconds remaining, e.g. 119500 ms shows 119 s.
		fragment.recallButton.setText("Chưa có cuộc gọi nhỡ, thử lại sau " + millisUntilFinished / 1000 + " s");
	}

	@Override
	public final void onFinish() {
		fragment.recallButton.setText("Nhận lại cuộc gọi nhỡ");
		fragment.recallButton.setEnabled(true);
	}
}
