/*
 * One rating label: its name and id, plus a mutable selection flag.
 */
package app.feedback.rating

data class RatingItemModel(val name: String, val id: Long, var isSelected: Boolean)
