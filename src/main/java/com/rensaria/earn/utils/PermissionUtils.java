/*
 * Wraps AndPermission for runtime permission requests, a settings-screen round trip and local
 * permission checks. Request results reach the caller only through OnEarnPermissionListener, with
 * granted lists sent to onPermissionOK and denied ones to onPermissionFailed. settingPermission
 * relies on PermissionActivity to host the settings request and call back when it returns, then
 * re-checks the list itself. The check methods share getDeniedPermissions, which collects every
 * permission a checker reports as missing.
 */
package com.rensaria.earn.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.earn.activity.PermissionActivity;
import com.rensaria.earn.listener.OnEarnPermissionListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.checker.DoubleChecker;
import com.yanzhenjie.permission.checker.PermissionChecker;
import com.yanzhenjie.permission.checker.StandardChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * android 6.0+ 权限管理
 */

public class PermissionUtils {

    /**
     * Request code handed to the settings screen launch.
     */
    private static final int REQ_CODE_PERMISSION = 1;

    /**
     * 主动请求系统权限
     *
     * @param activity
     */
    @SuppressLint("WrongConstant")
    public static void requestPermission(final Activity activity, final OnEarnPermissionListener listener, String... permissions) {
        // Without an activity or a permission array no request is made and the listener, if any,
        // is told the request failed.
        if (activity == null || permissions == null) {
            if (listener != null) {
                listener.onPermissionFailed(ArrayUtils.asArrayList(permissions));
            }
            return;
        }
        // The granted and denied callbacks each receive the list AndPermission reports for that
        // outcome.
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (listener != null) {
                            listener.onPermissionOK(permissions);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (listener != null) {
                            listener.onPermissionFailed(permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 主动请求系统权限
     *
     * @param activity
     */
    public static void requestPermission(Activity activity, OnEarnPermissionListener listener) {
        // Default set: storage read, storage write and phone state.
        requestPermission(activity, listener, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }

    /**
     * 定向申请权限
     *
     * @param context
     * @param listener
     * @param deniedPermissions
     */
    public static void settingPermission(final Context context, final OnEarnPermissionListener listener, final List<String> deniedPermissions) {
        PermissionActivity.requestPermissions(context, new PermissionActivity.RequestListener() {
            @Override
            public void requestPermission(Activity activity) {
                // Opens the app's permission settings from the activity PermissionActivity
                // supplies.
                AndPermission.with(activity).runtime().setting().execute(REQ_CODE_PERMISSION);
            }

            @Override
            public void dispatchResult() {
                // Re-checks with the application context after returning from settings; if any
                // permission in the list is still missing, the whole list is reported as failed,
                // not just the missing ones.
                if (AndPermission.hasPermissions(ContextUtils.getContext(), deniedPermissions.toArray(new String[0]))) {
                    if (listener != null) {
                        listener.onPermissionOK(deniedPermissions);
                    }
                } else {
                    if (listener != null) {
                        listener.onPermissionFailed(deniedPermissions);
                    }
                }
            }
        });
    }

    /**
     * 判断“用户选择不再询问”返回true，表示你不能再继续申请授权，请让用户到设置中进行授权
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        // Null input answers false, meaning the caller may still ask again.
        if (activity == null || permissions == null) {
            return false;
        }
        return AndPermission.hasAlwaysDeniedPermission(activity, permissions);
    }

    // 标准权限检测器。
    private static final PermissionChecker STANDARD_CHECKER = new StandardChecker();

    public static boolean checkPermissions(Context context, String... permissions) {
        if (permissions == null) return false;
        // An empty array has nothing denied, so it returns true; a null array returns false.
        return getDeniedPermissions(STANDARD_CHECKER, context, permissions).size() <= 0;
    }


    // 双重权限检测器。
    private static final PermissionChecker DOUBLE_CHECKER = new DoubleChecker();

    /**
     * 用标准和双重两种检测器检测权限是否都已获取
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean checkPermissionsDouble(Context context, String... permissions) {
        if (permissions == null) return false;
        // The double checker runs only if the standard checker found nothing denied.
        return getDeniedPermissions(STANDARD_CHECKER, context, permissions).size() <= 0
                && getDeniedPermissions(DOUBLE_CHECKER, context, permissions).size() <= 0;
    }

    private static List<String> getDeniedPermissions(PermissionChecker checker, Context context, String... permissions) {
        // A null context falls back to the application context from ContextUtils.
        if (context == null) {
            context = ContextUtils.getContext();
        }
        List<String> deniedPermissions = new ArrayList<>(1);
        for (String permission : permissions) {
            if (!checker.hasPermission(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }
}
