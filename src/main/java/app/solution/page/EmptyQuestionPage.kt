/*
 * Marks a no-data question page; stateCode is fixed at -2.
 */
package app.solution.page

// 无数据时的分页状态
class EmptyQuestionPage : PagingResult<ListQuestionPage> {
    @JvmField
    val stateCode = -2
}
