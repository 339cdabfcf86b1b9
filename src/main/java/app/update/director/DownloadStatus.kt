package app.update.director

/**
 * Free allows a check and Downloading blocks it. DownloadingBackground stops the running updater
 * first.
 */
internal enum class DownloadStatus {
    Free, // 空闲状态
    Downloading, // 正在下载
    DownloadingBackground // 开启了后台下载
}
