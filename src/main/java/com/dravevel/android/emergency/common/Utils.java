/*
 * Fetches the user's region and stores its code and name in SharedPreferences. The request runs on
 * an IO thread and the result is handled on the main thread.
 */
package com.dravevel.android.emergency.common;

import com.dravevel.android.emergency.http.RetrofitHelper;
import com.dravevel.android.emergency.login.entity.RegionEntity;
import com.example.tomasyb.baselib.net.common.DefaultObserver;
import com.example.tomasyb.baselib.net.entity.BaseResponse;
import com.example.tomasyb.baselib.util.ObjectUtils;
import com.example.tomasyb.baselib.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Utils {

    /**
     * 获取用户所属地区，保存地区编码 region 与名称 area_selected
     */
    public static void getRegion() {
        // The interceptor adds whatever REQUESTMAP holds when the request is sent. This call
        // carries appKey only if login has already put it there, as LoginActivity does before
        // calling this.
        RetrofitHelper.getApiService().getRegion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<RegionEntity>() {
                    @Override
                    public void onSuccess(BaseResponse<RegionEntity> response) {
                        // Only the first entry of datas is used. A nonzero code or an empty list
                        // leaves earlier saved values untouched and shows nothing, while a network
                        // failure is toasted by DefaultObserver.
                        if (response.getCode() == 0 && ObjectUtils.isNotEmpty(response.getDatas())) {
                            RegionEntity region = response.getDatas().get(0);
                            SPUtils.getInstance().put("region", region.getRegion());
                            SPUtils.getInstance().put("area_selected", region.getName());
                        }
                    }
                });
    }
}
