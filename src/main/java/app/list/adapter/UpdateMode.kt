/*
 * Chooses between DiffUtil-based partial updates and a full notifyDataSetChanged refresh.
 */
package app.list.adapter

enum class UpdateMode {
    PartUpdate,
    FullUpdate
}
