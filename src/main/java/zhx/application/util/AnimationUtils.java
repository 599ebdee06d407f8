/*
 * Builds and starts a horizontal shake on a view.
 */
package zhx.application.util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 输入错误提示用的动画（与 android.view.animation.AnimationUtils 同名，需显式 import）
 */
public class AnimationUtils {

    /**
     * 左右抖动 duration 毫秒
     */
    public static void startAnimalShake(View view, int duration) {
        // 10 dp in pixels; for example, density 3 gives 30 pixels to each side.
        float distance = 10 * view.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(-distance, distance, 0, 0);
        // CycleInterpolator(4) turns the single translation into 4 back-and-forth swings within
        // the duration.
        shake.setInterpolator(new CycleInterpolator(4));
        shake.setDuration(duration);
        view.startAnimation(shake);
    }
}
