/*
 * Stand-in for the app's click-verification (captcha) dialog, which runs on a verification
 * service's SDK (not available here). No puzzle is shown: the verification passes at once and the
 * caller gets a one-off token, which the stand-in server takes as a solved captcha.
 */
package zhx.application.fragment.dx;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import java.util.UUID;

public class DialogDXFragment {

    /**
     * 弹出点选验证；验证结果在主线程回调
     */
    public static void newDialogFragment(AppCompatActivity activity, final DialogDXInterface callBack) {
        if (activity == null || activity.isFinishing() || callBack == null) {
            return;
        }
        final String token = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(token);
            }
        });
    }

    public interface DialogDXInterface {
        void onSuccess(String token);

        void onFail();
    }
}
