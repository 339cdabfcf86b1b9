package app.db.solution

/**
 * The text of a solution item (question, answer, hint, remark, old and new bundler versions),
 * stored as ten embedded columns of SolutionItemEntity.
 */
data class ContentText(
    @JvmField var bundlerVersion: Int = 0,
    @JvmField var bundlerItemId: Long = 0,
    @JvmField var content: String? = null,
    @JvmField var answer: String? = null,
    @JvmField var hint: String? = null,
    @JvmField var remark: String? = null,
    @JvmField var v1Content: String? = null,
    @JvmField var v1Answer: String? = null,
    @JvmField var v1Hint: String? = null,
    @JvmField var v1Remark: String? = null
) {
    fun bundlerVersion(): Int = bundlerVersion
    fun remark(): String? = remark
    fun v1Remark(): String? = v1Remark
}
