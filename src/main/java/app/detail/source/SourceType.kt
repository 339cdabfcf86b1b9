package app.detail.source

/**
 * 页面来源枚举
 */
enum class SourceType {
    /**
     * Reordering entries changes their ordinal values and the order of values().
     */
    DEFAULT,//默认
    LIBRARY
}
