/*
 * Two kinds of change to the recent list: update or addition.
 */
package app.home.recent

enum class RecentChangeType {
    UPDATE, ADDITION;
}
