package app.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Stored in table "user" with primary key column "id". inboxCursor defaults to -1, and the class
 * fields default to null.
 */
@Entity(tableName = "user")
@Keep
data class UserEntity(
        @PrimaryKey
        @ColumnInfo(name = "id")
        var userId: Long = 0,
        var nickName: String? = null,
        var avatar: String? = null,
        var gender: Int = 0,
        var phone: String? = null,
        var role: Int = 0,
        var intro: String? = null,
        var grade: Int?=null,
        var stuClass:Int?=null,
        var stuBoard:Int?=null,
        var inboxCursor: Long = -1
) : Serializable
