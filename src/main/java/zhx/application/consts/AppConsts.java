package zhx.application.consts;

import android.content.res.Resources;

/**
 * 全局常量
 */
public class AppConsts {

    /**
     * 屏幕宽度（像素）
     */
    public static int WINDOW_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
}
