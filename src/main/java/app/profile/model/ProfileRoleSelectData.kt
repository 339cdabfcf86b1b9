package app.profile.model

/**
 * 个人中心用户类型选择
 * @param content 内容
 * @param desc 描述
 * @param drawableResId 资源id
 * @param role 角色值
 * @param isSelect 是否选中
 */
class ProfileRoleSelectData(
    val content: String,
    val desc: String,
    val drawableResId: Int,
    val role: Int,
    var isSelect: Boolean
) {
    /**
     * This output omits desc, and equality is by reference, not content.
     */
    override fun toString(): String {
        return "[ProfileRoleSelectData(content = $content, drawableResId = $drawableResId, role = $role, isSelect = $isSelect)]"
    }
}
