/*
 * Builds, against the given Room database, the write statements for the online_answer table. These
 * are an insert, a delete by auto_id, a full-row update by auto_id, and three shared statements:
 * one sets the question status for a question id, one deletes by question id and one empties the
 * table. The insert and update bindings share one column order, so both bind the same thirteen
 * values to positions 1 to 13. Each binding turns absent wrapper values into SQL NULL and Boolean
 * flags into 0 or 1.
 */
package app.cache.answer;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class OnlineAnswerDao implements OnlineAnswerDaoApi {

    /**
     * Building an adapter or shared statement only defines its SQL and binding; nothing is written
     * to the database while the constructor runs.
     */
    public OnlineAnswerDao(RoomDatabase database) {
        // Insert binding: bind position n fills the n-th column named in createQuery, so adding or
        // reordering a column means changing both in step.
        new EntityInsertionAdapter<AnswerListEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AnswerListEntity item) {
                // autoId is a primitive and is always bound; the nullif in the query turns a value
                // of 0 into NULL so the table assigns the key.
                statement.bindLong(1, item.autoId);
                // Each nullable wrapper is tested before unboxing, because unboxing a null Long,
                // Integer or Boolean would throw a NullPointerException instead of storing NULL.
                if (item.getQuestionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, item.getQuestionId().longValue());
                }
                if (item.getListTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.getListTitle());
                }
                if (item.getSubmitTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, item.getSubmitTime().longValue());
                }
                if (item.getAnswerTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, item.getAnswerTime().longValue());
                }
                if (item.getAnswerType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, item.getAnswerType().intValue());
                }
                if (item.getQuestionStatus() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, item.getQuestionStatus().intValue());
                }
                if (item.getQuestionImgUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, item.getQuestionImgUrl());
                }
                if (item.getItemId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, item.getItemId().longValue());
                }
                // nullable booleans are stored as 0/1 or NULL
                Boolean hasRead = item.getHasRead();
                // showShareValue starts null and is set only when the item has a share flag, so a
                // missing flag binds NULL at position 12.
                Integer showShareValue = null;
                Integer hasReadValue;
                if (hasRead == null) {
                    hasReadValue = null;
                } else {
                    // Example: Boolean.TRUE binds 1 and Boolean.FALSE binds 0 at position 10,
                    // while a null hasRead leaves position 10 NULL.
                    hasReadValue = item.getHasRead().booleanValue() ? 1 : 0;
                }
                if (hasReadValue == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, hasReadValue.intValue());
                }
                if (item.getListSubtitle() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, item.getListSubtitle());
                }
                if (item.getShowShare() != null) {
                    showShareValue = item.getShowShare().booleanValue() ? 1 : 0;
                }
                if (showShareValue == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, showShareValue.intValue());
                }
                if (item.getAnswerBody() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, item.getAnswerBody());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a conflicting row, such as a duplicate auto_id, fail the
                // statement with an error instead of touching the stored row; nullif(?, 0) sends
                // NULL for an unset autoId of 0.
                return "INSERT OR ABORT INTO `online_answer` (`auto_id`,`question_id`,`list_title`,`submit_time`,`answer_time`,`answer_type`,`question_status`,`question_img_url`,`item_id`,`has_read`,`list_subtitle`,`show_share`,`answer_body`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Rows are matched only by auto_id; every other field of the entity is ignored when
        // deleting.
        new EntityDeletionOrUpdateAdapter<AnswerListEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AnswerListEntity item) {
                statement.bindLong(1, item.autoId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `online_answer` WHERE `auto_id` = ?";
            }
        };
        // Rewrites all thirteen columns of the row whose auto_id equals the entity's, with
        // positions 1 to 13 bound exactly as in the insert.
        new EntityDeletionOrUpdateAdapter<AnswerListEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AnswerListEntity item) {
                statement.bindLong(1, item.autoId);
                if (item.getQuestionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, item.getQuestionId().longValue());
                }
                if (item.getListTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.getListTitle());
                }
                if (item.getSubmitTime() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, item.getSubmitTime().longValue());
                }
                if (item.getAnswerTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, item.getAnswerTime().longValue());
                }
                if (item.getAnswerType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, item.getAnswerType().intValue());
                }
                if (item.getQuestionStatus() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, item.getQuestionStatus().intValue());
                }
                if (item.getQuestionImgUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, item.getQuestionImgUrl());
                }
                if (item.getItemId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, item.getItemId().longValue());
                }
                // Same mapping as the insert binding: true gives 1, false gives 0 and null gives
                // NULL, at positions 10 and 12.
                Boolean hasRead = item.getHasRead();
                Integer showShareValue = null;
                Integer hasReadValue;
                if (hasRead == null) {
                    hasReadValue = null;
                } else {
                    hasReadValue = item.getHasRead().booleanValue() ? 1 : 0;
                }
                if (hasReadValue == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, hasReadValue.intValue());
                }
                if (item.getListSubtitle() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, item.getListSubtitle());
                }
                if (item.getShowShare() != null) {
                    showShareValue = item.getShowShare().booleanValue() ? 1 : 0;
                }
                if (showShareValue == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, showShareValue.intValue());
                }
                if (item.getAnswerBody() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, item.getAnswerBody());
                }
                // key of the row to update
                statement.bindLong(14, item.autoId);
            }

            @Override
            public String createQuery() {
                // auto_id is set to the same value it is matched on, so the key never changes.
                // Example: an entity with autoId 5 binds 5 at positions 1 and 14 and rewrites only
                // row 5; OR ABORT turns a constraint conflict into an error.
                return "UPDATE OR ABORT `online_answer` SET `auto_id` = ?,`question_id` = ?,`list_title` = ?,`submit_time` = ?,`answer_time` = ?,`answer_type` = ?,`question_status` = ?,`question_img_url` = ?,`item_id` = ?,`has_read` = ?,`list_subtitle` = ?,`show_share` = ?,`answer_body` = ? WHERE `auto_id` = ?";
            }
        };
        // Position 1 takes the new question_status and position 2 the question_id; every row with
        // that question id is updated, not just one.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE online_answer SET question_status = ? WHERE question_id =?";
            }
        };
        // Removes every row carrying the given question_id, however many there are.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM online_answer WHERE question_id = ?";
            }
        };
        // Empties the whole online_answer table.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM online_answer";
            }
        };
    }
}
