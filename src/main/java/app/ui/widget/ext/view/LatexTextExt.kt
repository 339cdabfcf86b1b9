package app.ui.widget.ext.view

import app.latex.LatexErrorReporter
import com.edu.ev.latex.android.LaTeXtView

/**
 * Shows [text] (HTML with formulas) in the view; its render errors are reported under [itemId].
 */
fun LaTeXtView.setLatexText(text: CharSequence?, itemId: Long) {
    laTeXtViewListener = LatexErrorReporter(itemId)
    setLaTeXText(text)
}
