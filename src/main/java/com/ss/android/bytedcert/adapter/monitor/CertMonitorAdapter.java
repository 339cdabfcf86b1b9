/*
 * Bridges AppEventSink onto app logging: the app id is read from AppLog, and each event with its
 * JSON parameters goes unchanged to CommonUtils.trackEvent.
 */
package com.ss.android.bytedcert.adapter.monitor;

import app.ui.theme.AppEventSink;
import app.common.util.CommonUtils;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class CertMonitorAdapter implements AppEventSink {
  @Override public int getAppId() {
    return AppLog.getAppId();
  }

  @Override public void onEvent(String event, JSONObject param) {
    CommonUtils.trackEvent(event, param);
  }
}
