/*
 * Process-wide singleton around FingerprintManagerCompat. startDelay schedules startAuthenticate
 * on a main-thread Handler; that method cancels any running session, creates a fresh
 * CancellationSignal and starts authentication with callbacks on the same Handler. Each callback
 * checks the signal of its own session, so events from a cancelled or replaced session are
 * dropped. Success and error end the session and clear mCancellationSignal, while a mismatch or
 * help message leaves it running.
 */
package zhx.application.common.fingerprint;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import zhx.application.global.MyApplication;

/**
 * 指纹识别（support 库 FingerprintManagerCompat）。结果都在主线程回调给 IFingerprintResultListener
 */
public class FingerPrintCore {

    /**
     * 指纹不匹配时回调 onAuthenticateFailed 的错误码（系统的提示码从 0 起，厂商提示码从 1000 起）
     */
    public static final int FAILED_NOT_MATCH = -1;
    private static final long START_DELAY = 300;

    private static FingerPrintCore sInstance;

    public boolean isFirst;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IFingerprintResultListener mListener;
    private CancellationSignal mCancellationSignal;

    public static synchronized FingerPrintCore getInstance() {
        if (sInstance == null) {
            sInstance = new FingerPrintCore();
        }
        return sInstance;
    }

    private static FingerprintManagerCompat manager() {
        // Built from the application context on every call.
        return FingerprintManagerCompat.from(MyApplication.getInstance());
    }

    /**
     * 设备有指纹传感器且系统里已录入指纹
     */
    public static boolean supportAndSysOpenedFingerPrint() {
        FingerprintManagerCompat manager = manager();
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void setFingerprintManager(IFingerprintResultListener listener) {
        mListener = listener;
    }

    /**
     * 稍等片刻（上一次识别取消完成）后开始识别，并回调是否已开始
     */
    public void startDelay() {
        // A second startDelay within 300 ms replaces the first instead of starting twice.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAuthenticate();
            }
        }, START_DELAY);
    }

    private void startAuthenticate() {
        // The listener is read once here, but the callbacks below read mListener again, so a
        // listener set later receives their events.
        IFingerprintResultListener listener = mListener;
        if (listener == null) {
            return;
        }
        // Ending the previous session first keeps at most one signal live at a time.
        cancelSignal();
        if (!supportAndSysOpenedFingerPrint()) {
            listener.onStartAuthenticateResult(false);
            return;
        }
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        try {
            // A null crypto object and flags 0 mean only whether an enrolled fingerprint matched
            // is reported.
            manager().authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    // Skips results from a session whose signal was cancelled after this callback
                    // was scheduled.
                    if (signal.isCanceled()) {
                        return;
                    }
                    mCancellationSignal = null;
                    if (mListener != null) {
                        mListener.onAuthenticateSuccess();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    if (!signal.isCanceled() && mListener != null) {
                        mListener.onAuthenticateFailed(FAILED_NOT_MATCH, "指纹不匹配");
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    if (!signal.isCanceled() && mListener != null) {
                        mListener.onAuthenticateFailed(helpMsgId, helpString == null ? "" : helpString.toString());
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (signal.isCanceled()) {
                        return;
                    }
                    mCancellationSignal = null;
                    if (mListener != null) {
                        mListener.onAuthenticateError(errMsgId);
                    }
                }
            }, mHandler);
        } catch (RuntimeException e) {
            // A RuntimeException from authenticate is reported as not started and leaves no signal
            // stored.
            mCancellationSignal = null;
            listener.onStartAuthenticateResult(false);
            return;
        }
        listener.onStartAuthenticateResult(true);
    }

    /**
     * 取消正在进行（或等待开始）的识别
     */
    public void cancelAuthenticate() {
        // Drops a pending delayed start as well as the running session.
        mHandler.removeCallbacksAndMessages(null);
        cancelSignal();
    }

    private void cancelSignal() {
        if (mCancellationSignal != null) {
            CancellationSignal signal = mCancellationSignal;
            // The field is cleared before cancel() so it never points at a signal that is already
            // cancelled.
            mCancellationSignal = null;
            signal.cancel();
        }
    }

    public interface IFingerprintResultListener {
        void onAuthenticateSuccess();

        /**
         * 指纹不匹配（FAILED_NOT_MATCH）或识别中的提示（系统/厂商提示码）
         */
        void onAuthenticateFailed(int errorcode, String errorMessage);

        /**
         * 识别出错而结束，如 7 为错误次数过多被锁定（取消识别不回调）
         */
        void onAuthenticateError(int errorcode);

        void onStartAuthenticateResult(boolean isStarted);
    }
}
