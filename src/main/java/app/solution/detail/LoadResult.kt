/*
 * Three-value outcome of a load: in progress, failed, or succeeded.
 */
package app.solution.detail

enum class LoadResult {
    LOADING, ERROR, SUCCESS
}
