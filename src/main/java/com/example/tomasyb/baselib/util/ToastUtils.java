/*
 * Shows long toasts through the Application context, so no Activity is needed; callers in this
 * code run on the main thread.
 */
package com.example.tomasyb.baselib.util;

import android.widget.Toast;

import com.example.tomasyb.baselib.base.BaseApplication;

public class ToastUtils {

    public static void showLong(String text) {
        Toast.makeText(BaseApplication.getApp(), text, Toast.LENGTH_LONG).show();
    }
}
