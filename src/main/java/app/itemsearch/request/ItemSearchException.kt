package app.itemsearch.request

/**
 * 类型: 异常类
 * 作用: 携带错误类型与搜题ID
 */
class ItemSearchException(val errorType: Int, val searchId: Long?, error: Throwable?) : Exception(error)
