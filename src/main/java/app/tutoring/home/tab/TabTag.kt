/*
 * Read-only holder pairing an integer tab id with a tag string.
 */
package app.tutoring.home.tab

class TabTag(val id: Int, val tagString: String)
