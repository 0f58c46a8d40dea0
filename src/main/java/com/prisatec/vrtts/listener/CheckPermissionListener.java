package com.prisatec.vrtts.listener;

import com.karumi.dexter.PermissionToken;

/**
 * 多个权限的回调监听
 */
public interface CheckPermissionListener {

    /**
     *  提示本次进行的权限请求
     * @param token 本次权限请求的Token，用它可以和PermissionListener进行通信
     */
    void showPermissionRationale(final PermissionToken token);

    /**
     *  回调已经允许的权限名称名称
     * @param permissionName 当前允许的权限名称
     */
    void showPermissionGranted(String permissionName);

    /**
     *  回调已经拒绝的权限名称名称
     * @param permissionName  当前拒绝的权限名称
     * @param isPermanentlyDenied 永久拒绝
     */
    void showPermissionDenied(String permissionName, boolean isPermanentlyDenied);

    /**
     *  所有的权限已经允许
     */
    void showAllPermissionGranted();

}
