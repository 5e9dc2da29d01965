/*
 * Login screen. It checks that phone and password are non-empty, posts them, and on a zero code
 * saves the returned credentials, makes appKey ride on all later requests, opens the tab screen,
 * starts the region lookup and closes itself. A server-side failure is toasted with the server's
 * msg; network errors are handled by DefaultObserver.
 */
package com.dravevel.android.emergency.login;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravevel.android.emergency.R;
import com.dravevel.android.emergency.TabMainActivity;
import com.dravevel.android.emergency.common.Utils;
import com.dravevel.android.emergency.http.HttpApiService;
import com.dravevel.android.emergency.http.RetrofitHelper;
import com.dravevel.android.emergency.login.entity.LoginEntity;
import com.example.tomasyb.baselib.base.BaseActivity;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.ActivityUtils;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;
import com.example.tomasyb.baselib.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_et_password)
    EditText loginEtPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.login_btn)
    public void onViewClicked() {
        // Both fields are trimmed, so input of only spaces counts as empty. phone is final because
        // the observer below reads it.
        final String phone = loginEtPhone.getText().toString().trim();
        String password = loginEtPassword.getText().toString().trim();
        // Phone is checked first, so with both fields empty only the phone prompt appears.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong("请输入密码");
            return;
        }
        RetrofitHelper.getApiService().login(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<LoginEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginEntity> response) {
                        // Only the first LoginEntity in datas is used; a zero code with an empty
                        // or missing list falls to the else branch.
                        if (response.getCode() == 0 && ObjectUtils.isNotEmpty(response.getDatas())) {
                            LoginEntity login = response.getDatas().get(0);
                            SPUtils.getInstance().put("appKey", login.getAppKey());
                            SPUtils.getInstance().put("auth", login.getAuth());
                            SPUtils.getInstance().put("phone", phone);
                            // Must come before Utils.getRegion so that the interceptor adds appKey
                            // to the region request.
                            HttpApiService.REQUESTMAP.put("appKey", login.getAppKey());
                            // Started while this Activity is still registered in AppManager, so
                            // ActivityUtils launches it from here without NEW_TASK; finish then
                            // takes the login screen off the back stack.
                            ActivityUtils.startActivity(TabMainActivity.class);
                            Utils.getRegion();
                            finish();
                        } else {
                            // Covers both a nonzero code and a zero code with no data, showing the
                            // server's msg.
                            ToastUtils.showLong(response.getMsg());
                        }
                    }
                });
    }
}
