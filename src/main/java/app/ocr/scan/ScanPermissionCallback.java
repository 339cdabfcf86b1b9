/*
 * Handles the permission result for the OCR scan. For each CAMERA entry it calls the activity's
 * granted or denied handler and then reports wallet_addbcard_orcauth_page_click with button_name 0
 * for granted or 1 for denied. Entries for other permissions are ignored.
 */
package app.ocr.scan;

import app.permission.PermissionHelper.PermissionResultListener;

import com.android.ttcjpayocr.activity.OCRScanActivity;

import java.util.HashMap;
import java.util.Map;

import app.device.DeviceUtils;

public class ScanPermissionCallback implements PermissionResultListener {
    public final OCRScanActivity activity;

    public ScanPermissionCallback(OCRScanActivity activity) {
        this.activity = activity;
    }

    @Override // app.permission.PermissionHelper.PermissionResultListener
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // Assumes grantResults is at least as long as permissions, as Android's result arrays
            // are.
            int grantResult = grantResults[i];
            if ("android.permission.CAMERA".equals(permissions[i])) {
                Map<String, String> params = new HashMap<>();
                // 0 is PackageManager.PERMISSION_GRANTED; any other value counts as denied.
                if (grantResult == 0) {
                    this.activity.onCameraPermissionGranted();
                    params.put("button_name", "0");
                    DeviceUtils.reportEventWithExtras("wallet_addbcard_orcauth_page_click", params);
                } else {
                    this.activity.onCameraPermissionDenied();
                    params.put("button_name", "1");
                    DeviceUtils.reportEventWithExtras("wallet_addbcard_orcauth_page_click", params);
                }
            }
        }
    }
}
