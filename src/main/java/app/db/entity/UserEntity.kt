package app.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Stored in table "user" with primary key column "user_id". inboxCursor defaults to -1, and the class
 * fields default to null.
 */
@Entity(tableName = "user")
@Keep
data class UserEntity(
        @PrimaryKey
        @ColumnInfo(name = "user_id")
        @JvmField var userId: Long = 0,
        @ColumnInfo(name = "nick_name")
        @JvmField var nickName: String? = null,
        @JvmField var avatar: String? = null,
        @JvmField var gender: Int = 0,
        @JvmField var phone: String? = null,
        @JvmField var role: Int = 0,
        @JvmField var intro: String? = null,
        @JvmField var grade: Int?=null,
        @ColumnInfo(name = "class")
        @JvmField var stuClass:Int?=null,
        @ColumnInfo(name = "board")
        @JvmField var stuBoard:Int?=null,
        @ColumnInfo(name = "inbox_cursor")
        @JvmField var inboxCursor: Long = -1
) : Serializable
