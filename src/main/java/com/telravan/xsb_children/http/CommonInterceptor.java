/*
 * Rewrites every outgoing OkHttp request and passes it on. When the gateway property is set, the
 * request's scheme, host and port are swapped for the gateway's; the mobileType query parameter is
 * then appended.
 */
package com.telravan.xsb_children.http;

import com.telravan.xsb_children.constants.AppConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 所有请求的公共拦截器:
 * 1. 给每个请求加上公共参数 mobileType = AppConfig.NETWORK_GET_PARAMS_MOBILETYPE;
 * 2. 设置了系统属性 "eb.gateway.url"(如 "http://127.0.0.1:43210")时, 把请求的 scheme/host/port
 *    换成该地址(路径和参数不变), 用来把请求发到本机的 eb-gateway 替身服务器. 未设置时地址不变.
 */
public class CommonInterceptor implements Interceptor {

    /** 网关地址的系统属性名 */
    public static final String GATEWAY_URL_PROPERTY = "eb.gateway.url";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends, so a URL that already carries mobileType ends up with it
        // twice.
        HttpUrl url = toGateway(request.url()).newBuilder()
                .addQueryParameter("mobileType", AppConfig.NETWORK_GET_PARAMS_MOBILETYPE).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    /**
     * 设置了网关地址时换成它的 scheme/host/port(路径和参数不变), 否则原样返回. 下载安装包也用它.
     */
    public static HttpUrl toGateway(HttpUrl url) {
        String gatewayUrl = System.getProperty(GATEWAY_URL_PROPERTY);
        if (gatewayUrl == null || gatewayUrl.trim().length() == 0) {
            return url;
        }
        // The property is read on every call. HttpUrl.get throws IllegalArgumentException for a
        // value that is not an http or https URL.
        HttpUrl gateway = HttpUrl.get(gatewayUrl.trim());
        // port() gives the scheme's default when the property names no port, for example 80 for
        // http, and that value replaces the original port.
        return url.newBuilder().scheme(gateway.scheme()).host(gateway.host()).port(gateway.port()).build();
    }
}
