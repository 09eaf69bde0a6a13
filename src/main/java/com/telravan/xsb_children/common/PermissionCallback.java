/*
 * Callback pair reporting a permission request's outcome by request code.
 */
package com.telravan.xsb_children.common;

/**
 * 自定义权限申请回调结果接口
 */
public interface PermissionCallback {
    void permissionSuccess(int requestCode);
    void permissionFailed(int requestCode);
}
