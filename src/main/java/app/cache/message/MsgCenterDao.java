/*
 * Builds Room write statements for the msg_center table. These are an insert with a table-assigned
 * key, a delete and a full-row update keyed by auto_id, and three shared statements that set a
 * status by msg_id, delete by msg_id and clear the table. Insert and update bind the same seven
 * columns in the same order, writing SQL NULL for each absent wrapper value.
 */
package app.cache.message;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MsgCenterDao implements MsgCenterDaoApi {

    public MsgCenterDao(RoomDatabase database) {
        new EntityInsertionAdapter<MsgListEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, MsgListEntity messageEntity) {
                // A primitive autoId of 0 becomes NULL through the nullif in the insert query,
                // letting the table assign a key for a new message.
                statement.bindLong(1, messageEntity.autoId);
                // Wrappers are tested before unboxing, since unboxing a null Long or Integer would
                // throw instead of binding NULL.
                if (messageEntity.getMsgId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, messageEntity.getMsgId().longValue());
                }
                if (messageEntity.getMsgType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, messageEntity.getMsgType().intValue());
                }
                if (messageEntity.getMsgStatus() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, messageEntity.getMsgStatus().intValue());
                }
                if (messageEntity.getMsgCreateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, messageEntity.getMsgCreateTime().longValue());
                }
                if (messageEntity.getMsgCursor() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, messageEntity.getMsgCursor().longValue());
                }
                if (messageEntity.getMsgBody() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, messageEntity.getMsgBody());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT: a key or constraint conflict fails the insert with an error and leaves
                // the stored row untouched.
                return "INSERT OR ABORT INTO `msg_center` (`auto_id`,`msg_id`,`msg_type`,`msg_status`,`msg_create_time`,`msg_cursor`,`msg_body`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        // Deletes by auto_id alone; the other fields have no effect on which row goes.
        new EntityDeletionOrUpdateAdapter<MsgListEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, MsgListEntity vo) {
                statement.bindLong(1, vo.autoId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `msg_center` WHERE `auto_id` = ?";
            }
        };
        // Rewrites the row with the entity's auto_id; positions 1 to 7 follow the column list of
        // createQuery exactly as in the insert.
        new EntityDeletionOrUpdateAdapter<MsgListEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, MsgListEntity vo) {
                statement.bindLong(1, vo.autoId);
                if (vo.getMsgId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, vo.getMsgId().longValue());
                }
                if (vo.getMsgType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, vo.getMsgType().intValue());
                }
                if (vo.getMsgStatus() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, vo.getMsgStatus().intValue());
                }
                if (vo.getMsgCreateTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, vo.getMsgCreateTime().longValue());
                }
                if (vo.getMsgCursor() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, vo.getMsgCursor().longValue());
                }
                if (vo.getMsgBody() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, vo.getMsgBody());
                }
                // key of the row to update
                statement.bindLong(8, vo.autoId);
            }

            @Override
            public String createQuery() {
                // auto_id is written back with the value it is matched on, so the key stays the
                // same. Example: autoId 12 is bound at positions 1 and 8 and rewrites only row 12.
                return "UPDATE OR ABORT `msg_center` SET `auto_id` = ?,`msg_id` = ?,`msg_type` = ?,`msg_status` = ?,`msg_create_time` = ?,`msg_cursor` = ?,`msg_body` = ? WHERE `auto_id` = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Position 1 takes the new msg_status and position 2 the msg_id; all rows with
                // that msg_id change.
                return "UPDATE msg_center SET msg_status = ? WHERE msg_id =?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row carrying the given msg_id.
                return "DELETE FROM msg_center WHERE msg_id = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Clears the whole message table.
                return "DELETE FROM msg_center";
            }
        };
    }
}
