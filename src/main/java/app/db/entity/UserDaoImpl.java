/*
 * Maps UserEntity objects onto the user table through three Room adapters built in the
 * constructor. They are an INSERT OR REPLACE insert, a delete keyed on user_id, and an UPDATE OR
 * ABORT that rewrites every column of the row with the same user_id. UserInsertTask reads the
 * public database and insert adapter fields to run the insert inside a transaction when the
 * Completable returned by insert() is subscribed.
 */
package app.db.entity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

public final class UserDaoImpl implements UserDao {
    /**
     * Shared with UserInsertTask and UserLoader, which run their transaction and their query
     * against it.
     */
    public final RoomDatabase database;

    /**
     * Built once here and reused by every UserInsertTask created from this DAO.
     */
    public final EntityInsertionAdapter<UserEntity> insertAdapter;

    public UserDaoImpl(final RoomDatabase database) {
        this.database = database;
        // The bind positions 1 to 11 must follow the column list in createQuery() exactly. If one is
        // reordered without the other, values land in the wrong columns without any error.
        this.insertAdapter = new EntityInsertionAdapter<UserEntity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`user_id`,`nick_name`,`avatar`,`gender`,`phone`,`role`,`intro`,`grade`,`class`,`board`,`inbox_cursor`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, value.userId);
                // The String columns nick_name, avatar, phone and intro are written as NULL when
                // the field is null, while gender and role always go through bindLong.
                if (value.nickName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickName);
                }
                if (value.avatar == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.avatar);
                }
                stmt.bindLong(4, value.gender);
                if (value.phone == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.phone);
                }
                stmt.bindLong(6, value.role);
                if (value.intro == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.intro);
                }
                // grade, class and board come from nullable Integer fields, so each is tested for
                // null before being unboxed into bindLong.
                if (value.grade == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.grade);
                }
                if (value.stuClass == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.stuClass);
                }
                if (value.stuBoard == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.stuBoard);
                }
                stmt.bindLong(11, value.inboxCursor);
            }
        };
        new EntityDeletionOrUpdateAdapter<UserEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, value.userId);
            }
        };
        // Takes twelve parameters: the eleven SET values in the same order as the insert, then the
        // user_id in the WHERE clause.
        new EntityDeletionOrUpdateAdapter<UserEntity>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `user` SET `user_id` = ?,`nick_name` = ?,`avatar` = ?,`gender` = ?,`phone` = ?,`role` = ?,`intro` = ?,`grade` = ?,`class` = ?,`board` = ?,`inbox_cursor` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, value.userId);
                if (value.nickName == null) stmt.bindNull(2); else stmt.bindString(2, value.nickName);
                if (value.avatar == null) stmt.bindNull(3); else stmt.bindString(3, value.avatar);
                stmt.bindLong(4, value.gender);
                if (value.phone == null) stmt.bindNull(5); else stmt.bindString(5, value.phone);
                stmt.bindLong(6, value.role);
                if (value.intro == null) stmt.bindNull(7); else stmt.bindString(7, value.intro);
                if (value.grade == null) stmt.bindNull(8); else stmt.bindLong(8, value.grade);
                if (value.stuClass == null) stmt.bindNull(9); else stmt.bindLong(9, value.stuClass);
                if (value.stuBoard == null) stmt.bindNull(10); else stmt.bindLong(10, value.stuBoard);
                stmt.bindLong(11, value.inboxCursor);
                // Position 12 reuses value.userId, so the row matched is the one whose user_id
                // equals the entity's current id, and SET user_id writes the same value back.
                stmt.bindLong(12, value.userId);
            }
        };
    }
    @Override
    public Completable insert(final UserEntity user) {
        // Nothing touches the database until the Completable is subscribed. fromCallable runs
        // call() of this one UserInsertTask on each subscription and reports any thrown exception
        // through onError.
        return Completable.fromCallable(new UserInsertTask(this, user));
    }
}
