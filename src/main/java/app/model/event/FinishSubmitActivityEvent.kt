/*
 * Immutable event carrying one flag; the data class gives value equality.
 */
package app.model.event

data class FinishSubmitActivityEvent(val onlyHideCropView: Boolean)
