/*
 * Builds one tab for the bottom bar: an icon above a title, inside a vertical, centred
 * LinearLayout. setSelected recolours both the icon and the title. setType can switch the selected
 * colour, and it reapplies the current state so the new colour shows at once.
 */
package com.example.tomasyb.baselib.widget.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部 tab：图标在上，标题在下；选中时换颜色
 */
public class BottomBarTab extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mTitle;
    /**
     * Starts empty, so a selected tab uses the blue colour until setType("hanzhong") is called.
     */
    private String mType = "";

    public BottomBarTab(Context context, int icon, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mIcon.setImageResource(icon);
        // The icon gets a fixed 64 by 64 size in pixels, whatever the image's own size.
        addView(mIcon, new LayoutParams(64, 64));
        mTitle = new TextView(context);
        mTitle.setText(title);
        addView(mTitle);
        setSelected(false);
    }

    public void setType(String type) {
        mType = type;
        // Reapplies the current selected state so that a type change shows immediately. For
        // example, a tab already selected turns from blue to red.
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // 未选中灰色，选中蓝色，hanzhong 选中红色
        int color = !selected ? 0xFF888888 : "hanzhong".equals(mType) ? 0xFFC62828 : 0xFF1E88E5;
        mIcon.setColorFilter(color);
        mTitle.setTextColor(color);
    }
}
