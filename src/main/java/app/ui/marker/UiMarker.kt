/*
 * Empty internal marker interface that declares no members.
 */
package app.ui.marker

internal interface UiMarker {

}
