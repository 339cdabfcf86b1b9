/*
 * Value object pairing an id with a type. Two events are equal when both fields match, and the
 * hash combines them: id 5 with type 2 gives 5 * 31 + 2 = 157.
 */
package app.solution.view

class VideoReactionEvent(
    val id: Long,
    val type: Int
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other){
            true
        } else {
            other is VideoReactionEvent && this.id == other.id && this.type == other.type
        }
    }

    override fun hashCode(): Int {
        return this.id.hashCode() * 31 + this.type
    }

    override fun toString(): String {
        return "VideoReactionEvent(id=" + this.id + ", type=" + this.type + ")"
    }
}
