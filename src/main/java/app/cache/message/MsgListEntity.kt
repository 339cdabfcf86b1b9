/*
 * Data holder for one message, with ids, type, status, creation time, cursor, body and two
 * selection flags.
 */
package app.cache.message

data class MsgListEntity (
        @JvmField var autoId: Int = 0,
        var msgId: Long? = 0, //消息id
        var msgType: Int? = 0, //消息类型
        var msgStatus: Int? = 0,
        var msgCreateTime: Long? = 0, //消息创建时间
        var msgCursor: Long? = 0, //消息游标
        var msgBody: String = "", //消息内容
        var selectMode :Boolean = false,
        var isSelected: Boolean = false
) //该消息是否被选中
