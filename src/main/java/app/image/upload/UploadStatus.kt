/*
 * Upload lifecycle states; ImageUploadResult starts in Default until something updates it.
 */
package app.image.upload

/**
 * 上传结果
 */
enum class UploadStatus {
    Default,
    Success,
    Progress,
    Fail,
    Cancel
}
