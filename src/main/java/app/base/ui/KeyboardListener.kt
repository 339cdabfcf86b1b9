package app.base.ui

/** Hears the soft keyboard of a page (KeyboardDetector): its height changing and it closing. */
interface KeyboardListener {
    fun onKeyboardChanged(keyboardHeight: Int, screenHeight: Int)

    fun onKeyboardHidden()

    /** Whether a tap outside the listening dialog closes it. */
    fun isCancelableOutside(): Boolean
}
