/* Stand-in for the pay SDK's OCR service (com.android.ttcjpayocr.OCRService, not served; loaded by name by
 * CjPayServiceManager): opens the card scan page, which (the camera being a device) reads nothing. */
package com.android.ttcjpayocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.service.ServiceMarker;

import com.android.ttcjpayocr.activity.OCRScanActivity;
import com.android.ttcjpaysdk.service.TTCJPayOCRService;

public class OCRService implements TTCJPayOCRService {
    @Override
    public void startOCR(Context context, String faceUrl, String magicUrl, String schema, String appId, ServiceMarker callback) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OCRScanActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
