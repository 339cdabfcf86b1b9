/*
 * Declares a service contract that starts OCR from a Context, given two URLs, a schema, an app id
 * and a callback.
 */
package com.android.ttcjpaysdk.service;

import app.cjpay.base.service.IService;
import app.service.ServiceMarker;

import android.content.Context;

public interface TTCJPayOCRService extends IService {
    void startOCR(Context context, String faceUrl, String magicUrl, String schema, String appId, ServiceMarker callback);
}
