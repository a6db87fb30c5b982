/*
 * Builds Retrofit ApiManager clients for the app's JSON API and turns request objects into JSON
 * bodies. Each of the four factory methods creates a fresh OkHttpClient with the header
 * interceptor followed by the token-check interceptor. Each picks the development or release base
 * URL from BuildConfig.IS_DEV_DEVICE and wires Gson conversion. They differ only in timeouts:
 * getApiManager sets a 30-second connect and 20-second read limit, while the others set only a
 * 15-second connect limit.
 */
package com.mellevia.teacher.utils.httpUtils;

import com.google.gson.Gson;
import com.mellevia.teacher.BuildConfig;
import com.mellevia.teacher.core.iterceptor.TokenValidInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    /**
     * Overwritten by every factory call below with the instance that call just built.
     */
    private static ApiManager apiManager;


    /**
     * Nothing is cached here: each call builds a new client and Retrofit instance, so calling it
     * per request pays that setup cost every time.
     */
    public static ApiManager getApiManager() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        //请求超时
        okHttpClient.connectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.readTimeout(20, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so the devInfo, token and mac headers
        // are already on the request when TokenValidInterceptor sees it.
        okHttpClient.addInterceptor(new HeaderInterceptor());
        okHttpClient.addInterceptor(new TokenValidInterceptor());

        // The flag is fixed at build time, so one build always talks to the same server.
        String url = BuildConfig.IS_DEV_DEVICE ? "http://dev-api.example" : getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiManager.class);
        return apiManager;
    }


    /**
     * Same as getApiManager but with a 15-second connect limit and no read timeout set here, so
     * the OkHttp default read timeout applies.
     */
    public static ApiManager getApiManager2() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(15, TimeUnit.SECONDS);
        okHttpClient.addInterceptor(new HeaderInterceptor());
        okHttpClient.addInterceptor(new TokenValidInterceptor());

        String url = BuildConfig.IS_DEV_DEVICE ? "http://dev-api.example" : getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiManager.class);
        return apiManager;
    }


    public static ApiManager getGrade() {

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(15, TimeUnit.SECONDS);
        okHttpClient.addInterceptor(new HeaderInterceptor());
        okHttpClient.addInterceptor(new TokenValidInterceptor());

        String url = BuildConfig.IS_DEV_DEVICE ? "http://dev-api.example" : getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiManager.class);
        return apiManager;
    }


    public static ApiManager getApiManager3() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(15, TimeUnit.SECONDS);
        okHttpClient.addInterceptor(new HeaderInterceptor());
        okHttpClient.addInterceptor(new TokenValidInterceptor());

        String url = BuildConfig.IS_DEV_DEVICE ? "http://dev-api.example" : getReleaseUrl();
        apiManager = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiManager.class);
        return apiManager;
    }

    /**
     * 创建 请求body
     */
    public static RequestBody createRequestBody(Object data) {
        Gson gson = new Gson();
        // A fresh Gson with default settings leaves null fields out, so an object with name "a"
        // and a null id is sent as {"name":"a"} with the application/json media type.
        return RequestBody.create(MediaType.parse("application/json"),gson.toJson(data));
    }

    /**
     * Single source of the release base URL used by all four factories.
     */
    private static String getReleaseUrl() {
        return "https://api.example";
    }
}
