package app.lookup

/**
 * What a page hands to the page it opens (callbacks...), kept in TaskCache under an int key that
 * travels in the intent.
 */
open class BaseDialogParams
