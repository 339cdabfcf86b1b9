/*
 * Marker interface with no members; ComplainSelectionTarget fills the group's listener.
 */
package app.feedback.complaint

 interface SelectionTarget
