/*
 * Three-value load state: loading, failed, or hidden.
 */
package app.solution.detail

enum class LoadStatus {
    LOADING, FAIL, HIDE
}
