/*
 * Default timeouts in milliseconds, 15 and 5 minutes, and the shared DEFAULT_GRAPH instance.
 */
@file:JvmName("GraphConfig")

package install.graph

import java.util.concurrent.TimeUnit

// 模块依赖图的相关配置

/**
 * 缓存超时时长，默认15min。
 */
val CACHE_TIMEOUT = TimeUnit.MINUTES.toMillis(15L)

/**
 * 短超时时长，默认5min。
 */
val SHORT_TIMEOUT = TimeUnit.MINUTES.toMillis(5L)


val DEFAULT_GRAPH: DependencyGraph = DependencyGraph()
