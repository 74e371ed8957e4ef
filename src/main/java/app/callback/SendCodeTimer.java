/*
 * Counts down 60 seconds in one-second ticks on a button's text. Each tick disables the button and
 * shows the sent label, with the seconds left, in a blue span. On finish it shows the resend label
 * and enables the button again. The caller must call start() to begin the countdown.
 */
package app.callback;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Description:发送验证码倒计时
 */
public final class SendCodeTimer extends CountDownTimer {

    public final TextView textView;
    public       String   sentText   = "";
    public       String   resendText = "";

    public SendCodeTimer(TextView btnSendCode) {
        super(60000, 1000);
        textView = btnSendCode;
        sentText = "已发送";
        resendText = "重新获取";
    }

    @Override public final void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Example: 42,500 ms left gives 42 by integer division, shown as 已发送(42s).
        textView.setText(sentText + "(" + (millisUntilFinished / 1000) + "s)");

        // The text is read back and rewrapped so that the colour span covers the whole label.
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(0xFF4A73E2),
                                0, textView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override public final void onFinish() {
        textView.setText(resendText);
        textView.setEnabled(true);
    }

}
