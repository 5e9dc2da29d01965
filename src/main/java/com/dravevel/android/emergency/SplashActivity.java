/*
 * Shows a splash layout, waits 1.5 seconds, then routes on whether a stored "appKey" exists. With
 * a key, it copies the key into HttpApiService.REQUESTMAP, opens TabMainActivity and calls
 * Utils.getRegion. Without one, it opens the login screen. Either way it finishes itself. The
 * delayed check is posted on a Handler owned by this activity and removed in onDestroy.
 */
package com.dravevel.android.emergency;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.dravevel.android.emergency.common.Utils;
import com.dravevel.android.emergency.http.HttpApiService;
import com.dravevel.android.emergency.login.LoginActivity;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.BarUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;

public class SplashActivity extends BaseActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ("27665".equals(ProjectConfig.APPID)) {
            BarUtils.setNavBarVisibility(this, false);
        }
    }


    @Override
    public void initView() {

        //延时后判断登录
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLogin();
            }
        }, 1500);

    }

    /**
     * 判断登录
     */
    public void isLogin() {
        if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("appKey"))) {
            HttpApiService.REQUESTMAP.put("appKey", SPUtils.getInstance().getString("appKey"));
            ActivityUtils.startActivity(TabMainActivity.class);
            Utils.getRegion();
        } else {
            ActivityUtils.startActivity(LoginActivity.class);
        }

        // Finishing here keeps the splash screen off the back stack, so back from the next screen
        // does not return to it.
        SplashActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed Runnable, so isLogin cannot start another activity after this
        // one has been destroyed during the 1.5 second wait.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {

    }
}
