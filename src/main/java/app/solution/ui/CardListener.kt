/*
 * Empty marker interface that is handed to card views as their click listener.
 */
package app.solution.ui

interface CardListener {
}
