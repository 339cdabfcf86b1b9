package app.lookup

/**
 * Callbacks handed to a dialog or page through TaskCache: the page gets only the id in its
 * arguments, so the callbacks survive being passed through a Bundle.
 */
open class BaseDialogParams
