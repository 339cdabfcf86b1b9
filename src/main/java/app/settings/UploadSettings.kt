/*
 * Holds upload transport settings: the HTTPS switch and image domain, failure and timeout limits,
 * and slice size. It also holds the per-slice timeout and retries, whole-file retries and socket
 * count. The three fields declared val cannot be reassigned by app code, unlike the rest, and
 * create() returns the built-in defaults.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class UploadSettings : DefaultProvider<UploadSettings> {
    @SerializedName("upload_enable_https")
    var uploadEnableHttps = true

    @SerializedName("upload_image_domain")
    var uploadImageDomain: String = "upload.example"

    @SerializedName("upload_max_fail_time")
    val uploadMaxFailTime: Int = 60

    @SerializedName("upload_tran_timeout_unit")
    val uploadTranTimeoutUnit: Int = 30

    @SerializedName("upload_slice_size")
    val uploadSliceSize: Int = 524288

    // 分片上传超时时间
    @SerializedName("upload_slice_timeout")
    var uploadSliceTimeout: Int = 40

    // 分片重试次数
    @SerializedName("upload_slice_retry_count")
    var uploadSliceRetryCount: Int = 2

    // 整个文件重试次数
    @SerializedName("upload_slice_file_retry_count")
    var uploadSliceFileRetryCount: Int = 1

    // 上传文件的socket 数量
    @SerializedName("upload_socket_num")
    var uploadSocketNum: Int = 1

    override fun create(): UploadSettings = UploadSettings()
}
