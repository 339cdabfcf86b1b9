package app.loadsir.core

/**
 * Keys the registry. Each type maps to one status class at a time.
 */
enum class LoadStatusType {
    LOADING, // 加载中布局
    EMPTY, // 无数据布局
    ERROR, // 错误提示布局
    NET_ERROR, // 网络错误布局
    CUSTOM // 自定制布局
}
