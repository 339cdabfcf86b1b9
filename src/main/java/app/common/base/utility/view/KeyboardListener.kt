package app.common.base.utility.view

/** The keyboard listener under the name KeyboardDetector uses. */
typealias KeyboardListener = app.base.ui.KeyboardListener
