/*
 * Declares a service contract with one no-argument initialization method.
 */
package com.android.ttcjpaysdk.service;

import app.cjpay.base.service.IService;

public interface TTCJPayMethodIService extends IService {
    void initPayMethod();
}
