package app.threadpool

/**
 * Three match modes; each constant's note gives its rule.
 */
enum class MatchType {

    STRICT,// 完全匹配
    ENDWITH,//以什么结尾
    CONTAIN// 包含
}
