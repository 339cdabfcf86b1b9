/*
 * A selectable class option whose selection state can change in place.
 */
package app.profile.model

data class ProfileClassSelectData(
    val content: String = "", val resId: Int, val bizId: Int,var isSelect: Boolean = false,var classId:Int?= null
) {
    override fun toString(): String {
        // The text leaves out classId, though equals and hashCode still include it.
        return "[ProfileClassSelectData(content = $content, resId = $resId, bizId = $bizId, isSelect = $isSelect)]"
    }
}
