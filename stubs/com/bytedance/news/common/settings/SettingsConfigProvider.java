// Stand-in for the settings SDK (com.bytedance.news.common.settings, not served): the app's service
// that hands the SDK its configuration (found through app.core.framework.common.service.manager.ServiceLocator).
package com.bytedance.news.common.settings;

import app.core.framework.common.settings.RequestManager;
import app.core.framework.common.settings.LazyConfig;

public interface SettingsConfigProvider {
    RequestManager getConfig();

    LazyConfig getLazyConfig();
}
