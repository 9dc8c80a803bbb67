/*
 * Countdown that drives the recall button of ForgotPasswordForeignerFragment, showing the seconds
 * left and enabling the button again at the end.
 */
package unnamed;

import android.os.CountDownTimer;

final class ResendOtpTimer extends CountDownTimer
{
    private ForgotPasswordForeignerFragment fragment;
    
    ResendOtpTimer(final ForgotPasswordForeignerFragment forgotPasswordForeignerFragment, final long millisInFuture, final long countDownInterval) {
        // Runs for 120000 ms with a tick every 1000 ms.
        super(120000L, 1000L);
        this.fragment = forgotPasswordForeignerFragment;
    }
    
    @Override
    public final void onFinish() {
        this.fragment.recallButton.setText("Nhận lại cuộc gọi nhỡ");
        this.fragment.recallButton.setEnabled(true);
    }
    
    @Override
    public final void onTick(final long millisUntilFinished) {
        // Integer division drops the fraction, so 119500 ms shows as 119 s.
        this.fragment.recallButton.setText("Chưa có cuộc gọi nhỡ, thử lại sau " + millisUntilFinished / 1000L + " s");
    }
}
