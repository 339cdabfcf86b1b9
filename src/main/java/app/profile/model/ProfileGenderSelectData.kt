package app.profile.model

/**
 * 个人中心性别设置数据类
 * @param content 内容
 * @param drawableResId 资源id
 * @param gender 性别
 * @param isSelect 是否选中
 */
class ProfileGenderSelectData(
    val content: String, val drawableResId: Int, val gender: Int, var isSelect: Boolean
) {
    /**
     * A plain class, so two entries with identical fields are never equal.
     */
    override fun toString(): String {
        return "[ProfileGenderSelectData(content = $content, drawableResId = $drawableResId, gender = $gender, isSelect = $isSelect)]"
    }
}
