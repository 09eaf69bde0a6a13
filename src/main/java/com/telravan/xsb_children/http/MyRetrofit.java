/*
 * Builds the single Retrofit instance on the shared OkHttpClient. It uses the UrlConstans base
 * address and the RxJava2 adapter, so ApiService methods return Observables.
 */
package com.telravan.xsb_children.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum MyRetrofit {

    INSTANCE;

    private final Retrofit mRetrofit;

    MyRetrofit() {
        // Converters are tried in the order added. Scalars handles String and primitive bodies
        // first, and Gson, which accepts any type, handles the rest, such as BaseConnectEntity.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(UrlConstans.INTERFACE_PREFIX)
                .addConverterFactory(ScalarsConverterFactory.create())// 转换成字符串
                .addConverterFactory(GsonConverterFactory.create())// 默认使用gson转换
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(MyOkHttp.INSTANCE.getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // 指定返回的对象为Observable,而不是默认的call对象
                .build();
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
