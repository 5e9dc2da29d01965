/*
 * Builds one shared HttpApiService on first use. Its OkHttp client appends every REQUESTMAP entry
 * as a query parameter to each outgoing request.
 */
package com.dravevel.android.emergency.http;

import com.dravevel.android.emergency.ProjectConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例；服务地址取系统属性 sem.base.url，没有时用 ProjectConfig.BASE_URL
 */
public class RetrofitHelper {

    /**
     * Null until the first getApiService call and never reset afterwards.
     */
    private static HttpApiService apiService;

    /**
     * synchronized so that two threads calling at the same moment cannot build two clients. The
     * base URL is read only here, so setting sem.base.url after the first call has no effect.
     */
    public static synchronized HttpApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // 每个请求都带上 REQUESTMAP 里的参数
                            Request request = chain.request();
                            // addQueryParameter appends, so a key already in the URL is repeated
                            // rather than replaced. With REQUESTMAP {appKey=k}, GET region becomes
                            // region?appKey=k; with an empty map the request goes out unchanged.
                            HttpUrl.Builder url = request.url().newBuilder();
                            for (Map.Entry<String, String> entry : HttpApiService.REQUESTMAP.entrySet()) {
                                url.addQueryParameter(entry.getKey(), entry.getValue());
                            }
                            return chain.proceed(request.newBuilder().url(url.build()).build());
                        }
                    })
                    .build();
            // Retrofit rejects a base URL whose path does not end in "/", so both the property and
            // ProjectConfig.BASE_URL must end with one.
            apiService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("sem.base.url", ProjectConfig.BASE_URL))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(HttpApiService.class);
        }
        return apiService;
    }
}
