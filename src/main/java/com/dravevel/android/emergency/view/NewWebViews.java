/*
 * WebView that sorts each scroll change into exactly one of three listener callbacks: at the top,
 * at the bottom, or in between. With no listener set, scroll changes are only passed to the
 * superclass.
 */
package com.dravevel.android.emergency.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滑动到顶部、底部的 WebView
 */
public class NewWebViews extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public NewWebViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // Top is tested first, so a page short enough to be at both top and bottom reports only
        // onPageTop.
        if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (getContentHeight() * getScale() - (getHeight() + getScrollY()) < 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);
    }
}
