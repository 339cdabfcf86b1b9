/*
 * Popup menu entry whose equality, hash and string form depend only on its title, so two untitled
 * options are equal.
 */
package app.feed.solution

class PopupOption() {
    var title: String? = null

    override fun equals(other: Any?): Boolean {
        return other is PopupOption && other.title == title
    }

    override fun hashCode(): Int {
        return title?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "PopupOption(title=$title)"
    }


}
