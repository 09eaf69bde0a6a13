/*
 * Builds the single OkHttpClient that Retrofit uses. It runs CommonInterceptor, sets 60-second
 * read, connect and write timeouts, retries on connection failure, and logs full request and
 * response bodies.
 */
package com.telravan.xsb_children.http;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public enum MyOkHttp {

    INSTANCE;

    /**
     * The value is 60 * 1000 = 60000, read as milliseconds below, which gives 60 seconds.
     */
    private static final int TIMEOUT_READ = 60 * 1000;
    private static final int TIMEOUT_CONNECTION = 60 * 1000;
    private static final int TIMEOUT_WRITE = 60 * 1000;
    private final OkHttpClient mOkHttpClient;

    MyOkHttp() {
        // Application interceptors run in the order they are added, so the logger sees requests
        // after CommonInterceptor has handled them.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CommonInterceptor())
                .readTimeout(TIMEOUT_READ, TimeUnit.MILLISECONDS)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_WRITE, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    // The pattern has no word boundary and ignores case. So
                    // oldPassword=abc&vcode=1234 is logged as oldPassword=***&vcode=***, and
                    // access_token values are masked too.
                    @Override
                    public void log(String message) {
                        // 日志中隐藏密码和令牌参数的值
                        String safeMessage = message.replaceAll(
                                "(?i)((?:password|token|code)=)[^&\\s]*", "$1***");
                        Log.i("RetrofitLog", "retrofitBack = " + safeMessage);
                    }

                }).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

}
