/*
 * Declares the title and subtitle strings that an item exposes.
 */
package app.ui.label

interface LabeledItem {
    val title: String
    val subtitle: String
}
