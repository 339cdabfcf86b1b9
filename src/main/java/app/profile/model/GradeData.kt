/*
 * Pairs a grade name with an integer id, compared by value.
 */
package app.profile.model

data class GradeData(val name: String, val id: Int)
