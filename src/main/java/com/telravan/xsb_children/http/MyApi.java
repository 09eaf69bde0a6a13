/*
 * Holds one ApiService implementation, created from the shared Retrofit instance when the enum is
 * first used.
 */
package com.telravan.xsb_children.http;

public enum MyApi {

    INSTANCE;

    private final ApiService mApiService;

    MyApi() {
        mApiService = MyRetrofit.INSTANCE.getRetrofit().create(ApiService.class);
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
