package install.state

/**
 * [PendingSet]待处理或处理中的模块（正在安装 队列中待安装中）。
 */
object PendingSet : FeatureSet()
