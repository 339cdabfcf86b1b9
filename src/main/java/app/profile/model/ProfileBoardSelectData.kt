package app.profile.model

/**
 * 板块选择数据
 * @param content 内容
 * @param resId 资源id
 * @param bizId 业务id
 * @param isSelect 是否选中
 */
data class ProfileBoardSelectData(
    var content: String = "",

    val resId: Int,

    val bizId: Int,

    var isSelect: Boolean = false
) {
    /**
     * isSelect and content are mutable and part of hashCode, so mutate only outside hashed
     * collections.
     */
    override fun toString(): String {
        return "[ProfileBoardSelectData(content = $content, resId = $resId, bizId = $bizId, isSelect = $isSelect)]"
    }
}
