/*
 * Counts down on a button through CountDownTimer; start() begins the count, and cancel() stops it
 * without calling onFinish.
 */
package zhx.application.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 发送验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为“重新发送”
 */
public class TimeCountUtil extends CountDownTimer {

    private final Button mButton;

    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Rounds up, so the label never shows 0 while time remains: 59001 ms gives 60, and 1 ms
        // gives 1.
        mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        mButton.setText("重新发送");
        mButton.setEnabled(true);
    }
}
