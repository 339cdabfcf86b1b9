/*
 * Upload error codes, where None means no error and the other values name a missing path, auth,
 * file or tosKey.
 */
package app.image.upload

/**
 * 上传结果
 */
enum class UploadError {
    None,
    PathEmpty,
    AuthEmpty,
    FileNotExist,
    TosKeyEmpty,
}
