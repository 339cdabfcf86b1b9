package app.profile.model

/**
 * 通用选择数据模型
 * @param type 类型
 * @param data 通用数据
 * @param isSelected 是否已选中
 * @param isEnabled 是否可用
 * @param groupIndex 分组索引
 */
data class ProfileCommonSelectData<T>(
    val type: Int = 0,
    val data: T,
    var isSelected: Boolean = false,
    var isEnabled: Boolean = true,
    val groupIndex: Int? = null
)
