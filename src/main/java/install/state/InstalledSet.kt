package install.state

/**
 * [InstalledSet]物理已安装的模块。
 */
object InstalledSet : FeatureSet()
