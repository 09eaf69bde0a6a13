/*
 * Read-only result of the version check with no setters. The flags are independent booleans, so
 * callers decide how coercion combines with update and formal.
 */
package com.telravan.xsb_children.bean;

import java.io.Serializable;

/**
 * 版本检测(getAppVersionUp)的结果.
 */
public class VersionEntity implements Serializable {

    /** 服务器上最新的版本号 */
    private String versionNum;
    /** 更新说明 */
    private String memo;
    /** 是否强制更新 */
    private boolean coercion;
    /** 是否需要更新(最新版本高于本地版本) */
    private boolean update;
    /** 是否为正式版本 */
    private boolean formal;
    /** 安装包下载地址 */
    private String path;

    public String getVersionNum() {
        return versionNum;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isCoercion() {
        return coercion;
    }

    public boolean isUpdate() {
        return update;
    }

    public boolean isFormal() {
        return formal;
    }

    public String getPath() {
        return path;
    }
}
