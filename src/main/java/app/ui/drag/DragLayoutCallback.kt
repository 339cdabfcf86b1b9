/*
 * Declares an empty interface used as the type of RecyclerDragLayout's callback.
 */
package app.ui.drag

interface DragLayoutCallback
