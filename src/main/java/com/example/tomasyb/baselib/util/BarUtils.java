/*
 * Shows or hides the navigation bar by changing one system UI flag on the window's decor view.
 */
package com.example.tomasyb.baselib.util;

import android.app.Activity;
import android.view.View;

public class BarUtils {

    /**
     * 显示或隐藏底部导航栏
     */
    public static void setNavBarVisibility(Activity activity, boolean isVisible) {
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Only the HIDE_NAVIGATION bit changes: showing clears it with AND NOT, hiding sets it
        // with OR, and every other flag keeps its current value.
        decorView.setSystemUiVisibility(isVisible ? visibility & ~hide : visibility | hide);
    }
}
