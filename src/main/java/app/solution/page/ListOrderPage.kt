package app.solution.page

import com.welsato.h.model_solution.proto.Model_Solution.QuizOrder

/**
 * Built by OrderPageMapper: on failure entities is null and offset 0.
 */
data class ListOrderPage(
    val entities: List<QuizOrder>?, // 当前分页的数据列表
    val offset: Long,               // 下一页的偏移量
    val hasMore: Boolean,           // 是否还有更多数据
    val errorCode: Int?,            // 错误码 (0 表示成功)
    val errorMessage: String?       // 错误信息 (成功时为空字符串)
)
