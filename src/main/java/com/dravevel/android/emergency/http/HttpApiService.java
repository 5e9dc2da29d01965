/*
 * Retrofit description of the platform endpoints; each method returns an Observable of
 * BaseResponse, and the request is sent only when it is subscribed. REQUESTMAP is an interface
 * field, so it is one static map shared by the whole process, filled at login and read by
 * RetrofitHelper's interceptor on every request.
 */
package com.dravevel.android.emergency.http;

import com.dravevel.android.emergency.index.entity.ResourceCountEntity;
import com.dravevel.android.emergency.login.entity.LoginEntity;
import com.dravevel.android.emergency.login.entity.RegionEntity;
import com.dravevel.android.emergency.version.VersionEntity;
import com.example.tomasyb.baselib.net.entity.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 平台接口
 */
public interface HttpApiService {

    /**
     * 每个请求都带上的参数（登录后的 appKey）
     */
    Map<String, String> REQUESTMAP = new HashMap<>();

    /**
     * Form-encoded POST: phone and password go in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseResponse<LoginEntity>> login(@Field("phone") String phone, @Field("password") String password);

    @GET("region")
    Observable<BaseResponse<RegionEntity>> getRegion();

    @GET("resource/count")
    Observable<BaseResponse<ResourceCountEntity>> getResourceCount(@Query("region") String region);

    @GET
    Observable<BaseResponse<VersionEntity>> checkVersion(@Url String url, @Query("appid") String appid);
}
