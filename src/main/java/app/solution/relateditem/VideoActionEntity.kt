/*
 * Mutable great, ordinary and bad counts plus own action, all zero by default.
 */
package app.solution.relateditem

data class VideoActionEntity(
    var greatCount: Long = 0,
    var ordinaryCount: Long = 0,
    var badCount: Long = 0,
    var selfAction: Int = 0,
)
