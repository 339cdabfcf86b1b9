/*
 * Wraps an Android Typeface with a name and an integer style, which TextRun and
 * CanvasGraphics.setFont read as the text size. A face can be built from an asset path, from ready
 * parts, or from a family name plus a style code.
 */
package app.font

import android.graphics.Typeface
import android.util.Log
import app.latex.android.render.core.setup.AppHolder

class FontFace {
    var typeface: Typeface? = null
    var style: Int = 1
    var name: String? = ""

    constructor(path: String) {
        this.name = path
        this.typeface = Typeface.createFromAsset(AppHolder.context.assets, path)
        Log.d("Font", path)
    }

    fun isSameAs(f: FontFace): Boolean {
        return name == f.name && typeface == f.typeface && style == f.style
    }

    constructor(name: String?, typeface: Typeface?, style: Int) {
        this.name = name
        this.typeface = typeface
        this.style = style
    }

    constructor(name: String, typeFaceStyle: Int, style: Int) {
        when (typeFaceStyle) {
            // Code 0 with "Serif" or "SansSerif" uses a built-in face; every other case reaches
            // Typeface.create below.
            0 -> if (name == "Serif") typeface = Typeface.SERIF else if (name == "SansSerif") typeface =
                Typeface.SANS_SERIF
        }
        if (typeface == null) typeface = Typeface.create(
            name, toTypefaceStyle(
                typeFaceStyle
            )
        )
        this.name = name
        this.style = style
    }

    /**
     * Maps 1, 2 and 3 to bold, italic and bold italic; any other code gives normal.
     */
    fun toTypefaceStyle(fontStyle: Int): Int {
        var typefaceStyle = Typeface.NORMAL
        when (fontStyle) {
            1 -> typefaceStyle = Typeface.BOLD
            2 -> typefaceStyle = Typeface.ITALIC
            3 -> typefaceStyle = Typeface.BOLD_ITALIC
        }
        return typefaceStyle
    }
}
