/*
 * Upload input: an optional file, a flag asking for compression and an optional ImageCompressor
 * strategy.
 */
package app.image.upload

import java.io.File

data class ImageUploadRequest(
    val file: File? = null,
    /**
     * 是否需要压缩
     */
    val compress: Boolean = false,
    /**
     * 压缩策略
     */
    val strategy: ImageCompressor? = null,
)
