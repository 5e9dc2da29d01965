/*
 * Header bar built in code as a horizontal row of three TextViews: back, title and menu. All three
 * route clicks to onClick, which calls the menu or back listener. With no back listener set, a
 * back click finishes the hosting Activity.
 */
package com.example.tomasyb.baselib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：返回、标题、菜单。调用方约定 setBackHidden(true)、setMenuHidden(true) 为显示，false 为隐藏；
 * 默认显示返回（没有监听时关闭所在 Activity），隐藏菜单。
 */
public class HeadView extends LinearLayout implements View.OnClickListener {

    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMenu;
    private OnBackListener mBackListener;
    private OnMenuListener mMenuListener;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1E88E5);
        mBack = addText("返回", 0);
        mTitle = addText("", 1);
        mTitle.setTextSize(18);
        mMenu = addText("菜单", 0);
        mMenu.setVisibility(GONE);
    }

    private TextView addText(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, so it does not scale with screen density.
        view.setPadding(32, 0, 32, 0);
        view.setOnClickListener(this);
        // Weight 0 gets a WRAP_CONTENT width, while weight 1 gets width 0 and takes all the
        // remaining space; this keeps back and menu at the edges with the title filling the
        // middle.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Menu clicks are dropped when no menu listener is set, and title clicks fall through
        // every branch and do nothing.
        if (v == mMenu && mMenuListener != null) {
            mMenuListener.onClickMenu(v);
        } else if (v == mBack && mBackListener != null) {
            mBackListener.onBack(v);
        } else if (v == mBack && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setBackHidden(boolean hidden) {
        // true gives VISIBLE and false gives GONE; TitleFragment passes false to hide back. GONE
        // also gives the freed width to the title.
        mBack.setVisibility(hidden ? VISIBLE : GONE);
    }

    public void setMenuHidden(boolean hidden) {
        mMenu.setVisibility(hidden ? VISIBLE : GONE);
    }

    public void setMenuTextDrawableLeft(int resId) {
        // The resource becomes the menu's left drawable; the zeros leave the other three sides
        // without one.
        mMenu.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setBackListener(OnBackListener listener) {
        mBackListener = listener;
    }

    public void setMenuListener(OnMenuListener listener) {
        mMenuListener = listener;
    }

    public interface OnBackListener {
        void onBack(View view);
    }

    public interface OnMenuListener {
        void onClickMenu(View view);
    }
}
