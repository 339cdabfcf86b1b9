package app.list.adapter

/**
 * 列表数据提供对象的标识接口
 */
interface ListMarker
