/*
 * Holds the popup's options; options must be assigned before hashCode reads it.
 */
package app.feed.solution

class PopupOptionGroup() {

    lateinit var options: MutableList<PopupOption>

    fun handleSelect() {

    }

    override fun hashCode(): Int {
        return options.hashCode()
    }
}
