package app.html

import android.text.Editable

/** Called when an HTML element ends, with the text built so far and where the element started. */
fun interface TagCallback {
    fun onTagEnd(tag: String, text: Editable, startIndex: Int, attributes: HashMap<String, String>)
}
