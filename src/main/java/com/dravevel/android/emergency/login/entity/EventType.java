/*
 * Immutable event payload telling the web home page whether the bottom bar should be visible; the
 * flag is fixed at construction.
 */
package com.dravevel.android.emergency.login.entity;

/**
 * 网页首页通知底部栏是否显示
 */
public class EventType {

    private final boolean isVisible;

    public EventType(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean getIsVisible() {
        return isVisible;
    }
}
