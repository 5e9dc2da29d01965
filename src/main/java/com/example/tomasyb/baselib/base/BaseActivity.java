/*
 * Template for the app's Activities. onCreate registers with AppManager, sets the layout from
 * getLayoutId, binds views, then calls initPresenter and initView in that order.
 */
package com.example.tomasyb.baselib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Activity 基类：登记到 AppManager，设置布局并绑定控件
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views exist only once the layout is set;
        // this is why initView can use bound fields.
        ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();
}
