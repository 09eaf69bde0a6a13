/*
 * Declares the server endpoints as Retrofit methods, each returning an RxJava Observable of
 * BaseConnectEntity; MyApi creates the implementation. Most methods take a fixed address from
 * UrlConstans and send every argument as a query parameter, even for POST requests. The
 * third-party login and version check methods instead receive their address at call time through
 * @Url. Query names such as useRName must match the server exactly, including their case.
 */
package com.telravan.xsb_children.http;

import com.telravan.xsb_children.bean.BaseConnectEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The annotation addresses are absolute, so Retrofit uses them as given rather than resolving them
 * against the base address. Query parameters are appended after any existing m= value.
 */
public interface ApiService {

    /**
     * 手机号登录
     */
    @POST(UrlConstans.LOGIN_URL)
    Observable<BaseConnectEntity> generalLogin(
            @Query("username") String phoneName,
            @Query("password") String pwd);

    /**
     * The caller supplies the full address. The oauth type, unionid, code and both tokens are all
     * sent as query parameters.
     */
    @POST
    Observable<BaseConnectEntity> loginByThirdParty(
            @Url String url,@Query("oauth") String oauth,
            @Query("unionid") String unionid,
            @Query("code") String code,
            @Query("access_token") String access_token,
            @Query("refresh_token") String refresh_token);

    /**
     * The caller passes the version check address with the current version number and system type.
     * The server's reply arrives as a BaseConnectEntity.
     */
    @GET
    Observable<BaseConnectEntity> checkVersion(
            @Url String url,
            @Query("versionNum") String versionNum,
            @Query("sysType") String sysType);

    /**
     * 判断手机号是否被注册
     */
    @GET(UrlConstans.CHECK_LOGINNAME_URL)
    Observable<BaseConnectEntity> checkPhoneNumIsRegisted(
            @Query("loginName") String loginName);

    /**
     * 注册
     */
    @GET(UrlConstans.REGIST_URL)
    Observable<BaseConnectEntity> submitRegist(
            @Query("useRName") String useRName,
            @Query("mobileNum") String mobileNum,
            @Query("password") String password,
            @Query("vcode") String vcode,
            @Query("uuid") String uuid);

    /**
     * 获取短信验证码
     * @param mobileNum_68 手机号
     */
    @GET(UrlConstans.GET_VCODE_URL)
    Observable<BaseConnectEntity> getVCode(
            @Query("mobileNum") String mobileNum_68);

    /**
     * 加载微信支付参数
     */
    @GET(UrlConstans.GET_WEIXIN_PAY_REQ)
    Observable<BaseConnectEntity> getWeixinPayReq(@Query("orderId") String orderId, @Query("receiveSrc") String receiveSrc);

    /**
     * 加载阿里支付参数
     */
    @GET(UrlConstans.GET_ALIPAY_ORDER_INFO_STR)
    Observable<BaseConnectEntity> getAlipayOrderStr(@Query("orderId") String orderId, @Query("receiveSrc") String receiveSrc);

    /**
     * 返回修改密码的结果
     * @param mobileNum 手机号
     * @param originalPwd 原密码
     * @param newPwd 新密码
     */
    @GET(UrlConstans.MODIFY_PASSWORD_URL)
    Observable<BaseConnectEntity> modifyPassword(@Query("mobileNum") String mobileNum,@Query("oldPassword") String originalPwd,@Query("newPassword") String newPwd);

    /**
     * 返回忘记密码的结果
     * @param mobileNum_68 手机号
     * @param newPassword 新密码
     * @param uuid uuid
     * @param vcode 验证码
     */
    @GET(UrlConstans.SET_PWD_URL)
    Observable<BaseConnectEntity> setNewPwd(@Query("mobileNum") String mobileNum_68,
                                            @Query("password") String newPassword,
                                            @Query("uuid") String uuid,
                                            @Query("vcode") String vcode);

}
