package app.text.errors

/**
 * 表示图片加载发生错误。
 */
class ImageLoadException : Exception() {
}
