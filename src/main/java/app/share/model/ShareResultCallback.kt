/*
 * Receives the outcome of a share as a result map, a throwable, an error and the model.
 */
package app.share.model

import share.error.ShareError
import share.model.ShareModel

public interface ShareResultCallback {
    fun onShareResult(map: Map<String, Any?>, t: Throwable?, error: ShareError?, model: ShareModel)
}
