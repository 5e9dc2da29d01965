/*
 * Base observer for API calls. Every response goes to onSuccess whatever its code; transport or
 * parse failures are logged and shown as a generic toast, and onSuccess is not called for them.
 */
package com.example.tomasyb.baselib.net.common;

import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.LogUtils;
import com.example.tomasyb.baselib.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果交给 onSuccess；网络出错时记录并提示
 */
public abstract class DefaultObserver<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // Nonzero codes arrive here too, so every onSuccess must check getCode itself.
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e);
        ToastUtils.showLong("网络错误，请稍后重试");
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(BaseResponse<T> response);
}
