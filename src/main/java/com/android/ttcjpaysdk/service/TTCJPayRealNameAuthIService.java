/*
 * Declares a contract that starts real-name authentication from a Context, given a source and a
 * string flag.
 */
package com.android.ttcjpaysdk.service;

import app.cjpay.base.service.IService;

import android.content.Context;

public interface TTCJPayRealNameAuthIService extends IService {
    void startTTCJPayRealNameAuthActivity(Context context, String source, String is_use_new_client);
}
