/*
 * Runs two startup passes over the dynamic feature manager, each guarded by its own readiness
 * check that reports an unreachable state instead of proceeding: first it loads the pending
 * features that are not in the stored deferred list, then it requests every Cronet feature that is
 * not yet installed.
 */
package com.fenrozo.business.main.init

import app.dynamicfeature.DeferredInstallRecorder
import app.dynamicfeature.DynamicFeatureManager
import dynamic.install.DynamicFeatureManager as FeatureLoaders
import app.lib.startup.task.base.BaseTask
import app.share.support.ShareUtils
import com.bytedance.common.utility.Logger

class InitPreloadDFTask : BaseTask() {
  override fun run() {
    if (!DynamicFeatureManager.isReady()) {
      ShareUtils.reportUnreachable("DynamicFeatureManager not initialized")
    } else {
      // Preload deferred features.
      val deferredInstalledList =
        DynamicFeatureManager.mKeva.getStringSet("deferred_installed_list", null)
      Logger.i(
        "DynamicFeatureManager", "deferredInstalledList: ${deferredInstalledList?.joinToString { it }}"
      )
      // A null stored set means nothing was recorded, so every pending feature is loaded;
      // otherwise names already in the set are skipped.
      DynamicFeatureManager.pendingFeatures
        .filter { deferredInstalledList == null || !deferredInstalledList.contains(it) }
        .forEach {
          val loader = FeatureLoaders.newFeature(it)
          loader.listener = DeferredInstallRecorder()
          loader.load()
        }
    }

    if (!DynamicFeatureManager.isReady()) {
      ShareUtils.reportUnreachable("DynamicFeatureManager not initialized")
    } else {
      DynamicFeatureManager.cronetFeatures
        .filter { !DynamicFeatureManager.isFeatureInstalled(it) }
        .forEach {
          DynamicFeatureManager.requestFeature(it)
        }
    }
  }
}
