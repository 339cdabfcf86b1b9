package dynamic.install.result

import dynamic.install.listener.FeatureCallback

/** A feature callback that hears the install's end result and errors. */
interface InstallEventCallback : FeatureCallback
