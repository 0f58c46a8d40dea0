/*
 * Adapts a Dexter multi-permission result into calls on the CheckPermissionListener given at
 * construction. Each report is replayed in a fixed order: one granted call per granted permission,
 * then one denied call per denied permission, then one all-granted call if nothing was denied.
 */
package com.prisatec.vrtts.listener;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * 多个权限请求封装类
 */
public class SampleMultiplePermissionListener implements MultiplePermissionsListener {

    private CheckPermissionListener checkPermissionListener;

    public SampleMultiplePermissionListener(CheckPermissionListener checkPermissionListener) {
        this.checkPermissionListener = checkPermissionListener;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        for(PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
            checkPermissionListener.showPermissionGranted(response.getPermissionName());
        }

        for(PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
            checkPermissionListener.showPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
        }

        // This check runs after both loops, so the all-granted call always comes last. A report
        // with no denials, including one with no permissions at all, still triggers it.
        if (report.getDeniedPermissionResponses().size() == 0) {
            checkPermissionListener.showAllPermissionGranted();
        }
    }

    /**
     * Only the token is forwarded and the permission list is dropped, so the handler decides from
     * the token alone whether to continue or cancel.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        checkPermissionListener.showPermissionRationale(token);
    }
}
