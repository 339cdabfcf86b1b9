package app.solution.ui

/**
 * Declares no members, so implementers have nothing to provide.
 */
interface CardModel {
}
