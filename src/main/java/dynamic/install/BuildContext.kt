package dynamic.install

import app.dynamic.installer.api.EventReporter
import app.dynamic.installer.api.FeatureInfoProvider
import app.dynamic.installer.api.InstallLifecycle
import app.log.api.FeatureLogger

/**
 * 应用侧动态模块管理器接口
 */
interface BuildContext : FeatureLogger, FeatureInfoProvider, EventReporter, InstallLifecycle
