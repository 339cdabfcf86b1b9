/*
 * Sources a share can come from; the channel provider picks its request type from this value.
 */
package share

enum class ShareFromType {
    /**
     * 默认
     */
    DEFAULT,

    /**
     * 来自在线答疑
     */
    FROM_ONLINE_ANSWER_DETAIL,

    /**
     * 来自刷题
     */
    FROM_EXERCISE_BOOK,

    /**
     * 来自公式推导
     */
    AI_SOLUTION_DETAIL,
}
