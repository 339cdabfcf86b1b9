/*
 * Serializable data holder for one answer-list item: question ids, titles, times, status flags,
 * image address and answer body.
 */
package app.cache.answer

import java.io.Serializable

/**
 * Every field has a default, so a no-argument constructor also exists.
 */
data class AnswerListEntity(
        @JvmField var autoId: Int = 0,
        var questionId: Long? = 0, //问题id
        var listTitle: String = "", //提问的标题
        var submitTime: Long? = 0, //提交时间
        var answerTime: Long? = 0,
        var answerType: Int? = 0, //解析类型
        var questionStatus: Int? = 0, //题单状态
        var questionImgUrl: String = "", //题单的图片地址
        var itemId: Long? = 0,
        var hasRead: Boolean? = false, //题单是否已读
        var listSubtitle: String = "", //题单副标题
        var showShare: Boolean? = true, //是否显示分享
        var answerBody: String = "") : Serializable
