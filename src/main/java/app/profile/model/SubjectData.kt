package app.profile.model

/**
 * 科目数据模型
 * @property name 科目名称
 * @property id 科目ID
 * @property status 状态
 */
data class SubjectData(val name: String, val id: Int, val status: Int)
