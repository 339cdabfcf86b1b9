package dynamic.install.result

/** An install request that could not run: the feature and why. */
class InstallError(val featureName: String, val exception: Exception?)
