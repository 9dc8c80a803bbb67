package unnamed;

import android.os.CountDownTimer;

/**
 * Updates the recall button with the seconds left, then re-enables it. The duration is fixed at
 * 120 s and 1 s whatever values are passed in.
 */
final class OtpCountDownTimer extends CountDownTimer {

	private UpdatePhoneForeignerFragment fragment;

	OtpCountDownTimer(UpdatePhoneForeignerFragment fragment, long millisInFuture, long countDownInterval) {
		super(120000L, 1000L);
		this.fragment = fragment;
	}

	@Override
	public final void onTick(long l) {
		// For example, 45300 ms left shows 45 s, since integer division truncates.
		fragment.recallButton.setText("Chưa có cuộc gọi nhỡ, thử lại sau " + l / 1000L + " s");
	}

	@Override
	public final void onFinish() {
		fragment.recallButton.setText("Nhận lại cuộc gọi nhỡ");
		fragment.recallButton.setEnabled(true);
	}
}
