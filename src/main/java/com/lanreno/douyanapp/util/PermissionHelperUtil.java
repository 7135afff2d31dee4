/*
 * Opens this app's system permission settings page through AndPermission and tags the launch with
 * REQUEST_CODE_SETTING, so the return can be recognised.
 */
package com.lanreno.douyanapp.util;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

/**
 * 权限被“始终拒绝”后，引导用户去系统设置里手动打开。
 */
public class PermissionHelperUtil {
    public static final int REQUEST_CODE_SETTING = 300;

    /** 打开本应用的系统权限设置页 */
    public static void simpleSetting(Context context) {
        AndPermission.with(context).runtime().setting().start(REQUEST_CODE_SETTING);
    }
}
