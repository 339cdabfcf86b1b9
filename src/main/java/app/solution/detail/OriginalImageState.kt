/*
 * Optional remote URL and local path for the original question image.
 */
package app.solution.detail

data class OriginalImageState(
        val remoteUrl: String? = null,
        val localPath: String? = null
)
