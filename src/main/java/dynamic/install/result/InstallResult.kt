package dynamic.install.result

/**
 * What one install step ended with: the feature, whether it succeeded, the Play Core error code
 * and session status, the bytes to download, and whether the session is still running (pending).
 */
class InstallResult(
    val featureName: String,
    val success: Boolean,
    val errorCode: Int = 0,
    val status: Int = 0,
    val bytesToDownload: Long = 0,
    val installedFeatures: List<String> = emptyList(),
    val canceledByDisallow: Boolean = false,
    val exception: Exception? = null,
) {
    /** True while the install session goes on after this step ended (the session was created). */
    var pending: Boolean = false

    /** Play Core's network error (-6) or a session waiting for Wi-Fi (status 7 is read apart). */
    val needsNetwork: Boolean
        get() = errorCode == -6

    override fun toString(): String =
        "InstallResult(feature=$featureName, success=$success, errorCode=$errorCode, status=$status, " +
            "pending=$pending, bytes=$bytesToDownload, canceledByDisallow=$canceledByDisallow, exception=$exception)"
}
