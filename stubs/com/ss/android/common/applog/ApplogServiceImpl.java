// Stand-in for the analytics SDK's applog service (not served): the ApplogService the service
// locator hands out; events go through AppLog.
package com.ss.android.common.applog;

import com.service.middleware.applog.ApplogService;

public class ApplogServiceImpl implements ApplogService {
}
