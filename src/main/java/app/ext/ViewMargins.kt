package app.ext

import android.view.View
import android.view.ViewGroup

/** Sets the view's left margin (px) when its layout params have margins. */
fun View.setViewMarginLeft(px: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.leftMargin = px
        layoutParams = it
    }
}

/** Sets the view's right margin (px) when its layout params have margins. */
fun View.setViewMarginRight(px: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.rightMargin = px
        layoutParams = it
    }
}
