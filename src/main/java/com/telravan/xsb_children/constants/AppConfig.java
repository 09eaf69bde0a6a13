/*
 * Constants shared across the app: request codes, dialog and update result codes, storage
 * directory and file names, QR code prefixes and preference keys. The five location fields near
 * the end are the only writable ones; they start empty or zero and hold whatever was last
 * assigned.
 */
package com.telravan.xsb_children.constants;

/**
 * 应用配置相关静态常量
 */
public class AppConfig {

    /**
     * app的webview调试开关
     */
    public static final boolean APP_WEBVIEW_DEBUG = true;

    public static final int FLAG_LOGIN_TO_MAIN = 0;

    /**
     * Name of the local database table that holds notices.
     */
    public static final String DB_TABLE_NOTICE = "tb_notice";
    /**
     * 系统相机请求码
     */
    public final static int TO_SYSTEM_PHOTOGRAPH = 1;
    /**
     * 系统相册请求码
     */
    public final static int TO_SYSTEM_ALBUM = 2;
    /**
     * 在本地内容URL前面添加的前缀（也即只有满足该前缀的二维码才符合规范）
     */
    public static final String CODE_PREFIX = "eb.htm?c=";
    /**
     * 客户端生成二维码时加在前面的旧前缀
     */
    public static final String OLD_CODE_PREFIX = "http://203.0.113.10:8080/g/";
    /**
     * 存放从二维码获取的kind名称（二维码内容前缀后面的字段值即为kind名称）
     */
    public final static String CODE_KIND_NAME_BOOK = "book";
    /**
     * Like CODE_KIND_NAME_BOOK, this is a kind name expected after the QR code prefix.
     */
    public final static String CODE_KIND_NAME_BOOKSHOP = "bookShop";
    public final static String CODE_KIND_NAME_SHOP = "shop";
    /**
     * Intent extra key for passing a phone number between screens.
     */
    public final static String INTENT_EXTRA_NAME_PHONE_NUM = "phoneNum";

    /**
     * 图片压缩之后的存储根目录名称
     */
    public static final String FILE_SAVE_DIRECTORY = "eb/data";

    /**
     * 图片缓存目录
     */
    public static final String IMAGE_ACHE_DIRECTORY = "eb/cache";

    /**
     * 软件更新apk名
     */
    public static final String SOFT_UPDATE_APK_NAME = "DianZiShangWu";


    /**
     * 软件有效期 3个月 /ms
     */
    public static final long SOFTWARE_VALIDITY_TIME = 7776000000L;

    /**
     * 客户点击已上传的正在更新升级的dialog中的取消事件
     */
    public static final int IS_DOWNLOADING = 1001;

    /**
     * 客户点击弹框的取消事件
     */
    public static final int DOWNLOAD_CANCEL = 1002;

    /**
     * 客户更新完成
     */
    public static final int DOWNLOAD_FINISH = 1003;

    /**
     * 客户更新失败
     */
    public static final int DOWNLOAD_ERROR = 1004;

    /**
     * 更新软件
     */
    public static final int UPDATE_APP = 1005;

    /**
     * 取消上传图片
     */
    public static final int CANCEL_UPLOAD_PIC = 1006;

    /**
     * 已注册
     */
    public static final int REGISTERED_DIALOG_TRUE = 1007;

    /**
     * 未注册
     */
    public static final int REGISTERED_DIALOG_FALSE = 1008;

    /**
     * 提示dialog点击取消按钮
     */
    public static final int CANCEL = 1000;

    /**
     * 未注册提示dialog
     */
    public static final int REGISTED_DIALOG_LOGIN_BTN = 1016;
    /**
     * Same value, 1017, as NOT_REGIST_DIALOG_CANCEL_BTN, and the login constant above shares 1016
     * with NOT_REGIST_DIALOG_REGIST_BTN. A comparison against either name matches the same code.
     */
    public static final int REGISTED_DIALOG_CANCEL_BTN = 1017;
    /**
     * 1018 sits after the dialog codes 1014–1017 and overlaps none of the other codes.
     */
    public static final int PAYMENT_ALIPAY = 1018;


    /**
     * 是否使用本地sqlite的so包
     */
    public static final boolean SQLITE_LIBRARY_IS_LOCAL = false;

    /**
     * crash文件存储路径
     */
    public static final String CRASH_PATH = "eb/crash";

    /**
     * crash文件的缓存数量
     */
    public static final int CRASH_CACHE = 10;

    /**
     * 本地数据库名称
     */
    public static final String LOCAL_DB_NAME = "telravan.db";
    /**
     * 应用数据文件共享顶级RootDirectory
     */
    public static final String ROOT_DERECTORY = "eb";

    /**
     * These are static and not final, so any code can overwrite them. Until something assigns
     * them, readers get empty strings.
     */
    public static String CITY = "";
    public static String PROVINCE = "";
    public static String DISTRICT = "";
    /**
     * LATITUDE and LONGITUDE are 0.0 until assigned.
     */
    public static double LATITUDE;
    public static double LONGITUDE;

    /****有无权限弹框点击确定*/
    public static final int NO_PERMISSION_DIALOG_SURE_BTN = 1014;
    /****有无权限弹框点击取消*/
    public static final int NO_PERMISSION_DIALOG_CANCEL_BTN = 1015;
    /****客户未注册提示框点击注册按钮*/
    public static final int NOT_REGIST_DIALOG_REGIST_BTN = 1016;
    /****客户未注册提示框点击取消按钮*/
    public static final int NOT_REGIST_DIALOG_CANCEL_BTN = 1017;
    /*****获取json的数组中转*/
    public static final String HTML_VALUE = "html_value";

    /*****网络请求参数mobileType*/
    public static final String NETWORK_GET_PARAMS_MOBILETYPE = "02";

}
