package dynamic.install.result

import dynamic.install.listener.FeatureCallback

/** A feature callback that hears when the install task is created. */
interface InstallCallback : FeatureCallback
