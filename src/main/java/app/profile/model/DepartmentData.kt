package app.profile.model

/**
 * 部门数据模型
 */
data class DepartmentData(val name: String, val id: Int)
