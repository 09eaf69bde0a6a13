/*
 * Wraps runtime permission checks and requests for an activity or fragment and reports the results
 * to a PermissionCallback. checkPermissions finds the permissions that still need a request and
 * asks the system for them with the shared static request code, or reports success at once when
 * none remain. The caller must forward its onRequestPermissionsResult here, which turns the grant
 * array into permissionSuccess or permissionFailed. checkPermissions and findDeniedPermissions
 * read the activity field, so the activity constructor or an activityPerssion call must have set
 * it first.
 */
package com.telravan.xsb_children.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.telravan.xsb_children.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请帮助类
 * <p/>
 * 在activity或者fragment中，创建权限对象 帮助类，eg：
 * isPermissionHelper = new PermissionHelper(this); 在Activity中传入this，
 * 在Fragment中传入Fragment对象。
 *
 */

public class PermissionHelper {
    private Activity activity;
    private Fragment fragment;

    /**
     * Never assigned in this class, so it keeps Java's default of 0, and every request made with
     * it uses code 0.
     */
    private static int PERMISSON_REQUESTCODE;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * 判断多个权限是否已经被授予，只有都授予了才能返回true，否则返回false ，在做业务逻辑前先调用此方法判断
     *
     * @param permissions 编写权限申请时候的多个权限如：Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @return true 已授权，false 未授权
     */
    public boolean checkPermission(Activity activity, String... permissions) {
        // A null array returns false, while an empty array returns true because no entry can fail
        // the check.
        if (permissions == null)
            return false;
        boolean[] isGranted = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                isGranted[i] = true;
            } else {
                isGranted[i] = false;
            }
        }
        boolean checkResult = true;
        // Every permission must be granted; the first one that is not ends the scan with false.
        for (int i = 0; i < isGranted.length; i++) {
            if (!isGranted[i]) {
                checkResult = false;
                break;
            }
        }
        return checkResult;
    }

    /**
     * 判断多个权限是否已经被拒绝，只有都拒绝才能返回true，否则返回false ，在做业务逻辑前先调用此方法判断
     *
     * @param permissions 编写权限申请时候的多个权限如：Manifest.permission.WRITE_EXTERNAL_STORAGE
     * @return true 已拒绝，false 未拒绝
     */
    public boolean checkPermissionIsDenied(Activity activity, String... permissions) {
        // Returns true only when every permission is denied; as above, null gives false and an
        // empty array gives true.
        if (permissions == null)
            return false;
        boolean[] isDenied = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_DENIED) {
                isDenied[i] = true;
            } else {
                isDenied[i] = false;
            }
        }
        boolean checkResult = true;
        for (int i = 0; i < isDenied.length; i++) {
            if (!isDenied[i]) {
                checkResult = false;
                break;
            }
        }
        return checkResult;
    }

    /**
     * activity方式，可传入调用activity申请权限，会直接弹出系统授权对话框 自动调用onRequestPermissionsResult方法
     *
     * @param activity    activity
     * @param requestCode 申请code
     * @param permissions 权限列表
     */
    public void activityPerssion(Activity activity, int requestCode, String... permissions) {
        if (permissions == null) {
            ToastUtils.show( "请求权限不能为空");
            return;
        }
        // The passed activity replaces the stored one, so later checkPermissions calls use it.
        this.activity = activity;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
    /**
     * activity方式，可传入调用activity申请权限，会直接弹出系统授权对话框 自动调用onRequestPermissionsResult方法
     *
     * @param activity  activity
     * @param permissions 权限列表
     */
    public void activityPerssion(Activity activity, String... permissions) {
        if (permissions == null) {
            ToastUtils.show("请求权限不能为空");
            return;
        }
        this.activity = activity;
        // This overload sends the shared static request code instead of a caller-chosen one.
        ActivityCompat.requestPermissions(activity, permissions, PERMISSON_REQUESTCODE);
    }


    /**
     * 传入调用申请权限的fragment
     * @param fragment  fragment
     * @param permissions 权限列表
     * @param requestCode 申请code
     */
    public void fragmentPerssion(Fragment fragment, int requestCode, String... permissions) {
        if (permissions == null) {
            ToastUtils.show("请求权限不能为空");
            return;
        }
        this.fragment = fragment;
        // The result is delivered to the fragment's own onRequestPermissionsResult, which must
        // forward it here.
        fragment.requestPermissions(permissions,requestCode);
    }

    /**
     * 检测是否全部授权了下列权限，如果没有则会申请授权，自动回调onRequestPermissionsResult方法；
     * 已全部授权时直接回调permissionSuccess
     *
     * @param permission 需检测的权限列表
     */
    public void checkPermissions(String... permission) {
        List<String> requestList = findDeniedPermissions(permission);
        // findDeniedPermissions never returns null, so only the size check decides.
        if (requestList != null && requestList.size() > 0) {
            ActivityCompat.requestPermissions(activity, requestList.toArray(new String[requestList.size()]), PERMISSON_REQUESTCODE);
        } else {
            // With nothing to request, success is reported right away with PERMISSON_REQUESTCODE;
            // without a callback nothing happens.
            if (callback != null)
                callback.permissionSuccess(PERMISSON_REQUESTCODE);
        }
    }

    //获取请求权限中需要授权的权限
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is requested again when it is not granted, or when
            // shouldShowRequestPermissionRationale is true for it.
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    private boolean verifyPermissions(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // With an empty grantResults array the loop never runs, so it counts as granted.
        return true;
    }

    /**
     * 放在acitivity或者fragment的
     * {@link android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])} 方法里
     *
     * @param requestCode  请求code
     * @param permissions  请求权限
     * @param grantResults 授权结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (verifyPermissions(grantResults)) {
            if (callback != null)
                callback.permissionSuccess(requestCode);
        } else {
            if (callback != null)
                callback.permissionFailed(requestCode);
        }
    }

    /**
     * After this, no callback is delivered until setCallback is called again.
     */
    public void releaseAll() {
        callback = null;
        fragment = null;
        activity = null;
    }
}
