package app.text.callbacks

/**
 * 异步图片加载句柄。
 */
interface ImageLoaderHandle {

}
