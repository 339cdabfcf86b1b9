/*
 * A selectable language option where only isSelect is mutable, and it still counts in equals and
 * hashCode.
 */
package app.profile.model

data class ProfileLanguageSelectData(
    val content: String = "", val drawableResId: Int, val language: String,var isSelect: Boolean = false
) {
    override fun toString(): String {
        return "[ProfileLanguageSelectData(content = $content, drawableResId = $drawableResId, language = $language, isSelect = $isSelect)]"
    }
}
