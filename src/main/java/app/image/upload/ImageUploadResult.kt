/*
 * Mutable upload outcome identified only by its seq. equals, hashCode and toString use seq alone,
 * so results with the same seq compare equal whatever their status, extra or imageInfo.
 */
package app.image.upload

class ImageUploadResult(
        val seq: Long,
        ) {
    var status: UploadStatus = UploadStatus.Default
    var extra: MutableMap<String, String> = mutableMapOf()
    /**
     * Reading imageInfo before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var imageInfo: ImageInfo

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageUploadResult) return false
        if (seq != other.seq) return false
        return true
    }

    override fun hashCode(): Int {
        return seq.hashCode()
    }

    override fun toString(): String {
        return "ImageUploadResult(seq=$seq)"
    }


}
