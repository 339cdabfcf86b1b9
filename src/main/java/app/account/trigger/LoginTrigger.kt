package app.account.trigger

/**
 * 触发登录的场景
 */
enum class LoginTrigger(value: Int) {

    /**
     * 用户主动点击
     */
    USER_CLICK(1),

    /**
     * 老师回复后
     */
    AFTER_TUTOR_REPLY(2),

    /**
     * 点赞视频后
     */
    AFTER_DIGG_VIDEO(3),

    /**
     * 查看章节后
     */
    AFTER_VIEW_CHAPTER(4),
}
