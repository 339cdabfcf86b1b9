package app.dialog.listener

/**
 * Empty marker interface with no members, so implementers provide nothing.
 */
interface DialogListener
