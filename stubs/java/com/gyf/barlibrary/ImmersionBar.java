/*
 * Stand-in for the ImmersionBar library (not available here): lets the activity's content run
 * under the status bar, pads its title bar by the status bar height, colours the status and
 * navigation bars and lets the keyboard resize the window; destroy() puts everything back.
 * An activity embedded in another one (a tab) styles the window of the outermost activity.
 * A title bar id the layout does not hold is ignored.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();
    private static final int BAR_FLAGS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

    private final Activity activity;
    private final Window window;

    private int titleBarId;
    private boolean titleBarColorsStatusBar;
    private boolean transparentStatusBar;
    private Integer navigationBarColorRes;
    private boolean keyboardEnable;

    /** The state before init(), restored by destroy(); null while nothing is applied. */
    private Saved saved;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        Activity root = activity;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        this.window = root.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        synchronized (BARS) {
            ImmersionBar bar = BARS.get(activity);
            if (bar == null) {
                bar = new ImmersionBar(activity);
                BARS.put(activity, bar);
            }
            return bar;
        }
    }

    /** The view drawn under the status bar; the status bar shows its colour. */
    public ImmersionBar titleBar(int viewId) {
        return titleBar(viewId, true);
    }

    /**
     * @param statusBarFlag whether the status bar is made transparent so that the title bar's
     *                      colour shows through it
     */
    public ImmersionBar titleBar(int viewId, boolean statusBarFlag) {
        titleBarId = viewId;
        titleBarColorsStatusBar = statusBarFlag;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        if (saved != null) {
            restore();
        }
        Saved s = new Saved();
        s.softInputMode = window.getAttributes().softInputMode;
        s.systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.statusBarColor = window.getStatusBarColor();
            s.navigationBarColor = window.getNavigationBarColor();
        }
        s.barFlags = window.getAttributes().flags & BAR_FLAGS;
        saved = s;

        boolean underStatusBar = titleBarId != 0 || transparentStatusBar;
        if (underStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(s.systemUiVisibility
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (transparentStatusBar || titleBarColorsStatusBar) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Before Lollipop this stub only makes the status bar translucent, whereas the
                // ImmersionBar library also adds a view the height of the status bar behind it to
                // colour it.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            padTitleBar(s);
        }
        if (navigationBarColorRes != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
        if (keyboardEnable) {
            // Only the window's adjust mode changes here, whereas the ImmersionBar library's
            // keyboardEnable also watches the layout and pads the content by the keyboard's height
            // so that input fields stay in view under a translucent status bar.
            window.setSoftInputMode((s.softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        restore();
        synchronized (BARS) {
            BARS.remove(activity);
        }
    }

    private void padTitleBar(Saved s) {
        if (titleBarId == 0) {
            return;
        }
        View titleBar = activity.findViewById(titleBarId);
        if (titleBar == null) {
            return;
        }
        int statusBarHeight = statusBarHeight();
        s.titleBar = titleBar;
        s.titlePaddingTop = titleBar.getPaddingTop();
        titleBar.setPadding(titleBar.getPaddingLeft(), s.titlePaddingTop + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            s.titleHeight = lp.height;
            lp.height += statusBarHeight;
            titleBar.setLayoutParams(lp);
        }
    }

    private void restore() {
        Saved s = saved;
        if (s == null) {
            return;
        }
        saved = null;
        window.setSoftInputMode(s.softInputMode);
        window.getDecorView().setSystemUiVisibility(s.systemUiVisibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(s.statusBarColor);
            window.setNavigationBarColor(s.navigationBarColor);
        }
        window.setFlags(s.barFlags, BAR_FLAGS);
        if (s.titleBar != null) {
            View titleBar = s.titleBar;
            titleBar.setPadding(titleBar.getPaddingLeft(), s.titlePaddingTop,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            if (lp != null && s.titleHeight > 0) {
                lp.height = s.titleHeight;
                titleBar.setLayoutParams(lp);
            }
        }
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static class Saved {
        int softInputMode;
        int systemUiVisibility;
        int statusBarColor;
        int navigationBarColor;
        int barFlags;
        View titleBar;
        int titlePaddingTop;
        int titleHeight;
    }
}
