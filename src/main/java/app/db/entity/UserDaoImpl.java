package app.db.entity;

import p0.t.b;
import p0.t.c;
import p0.t.h;
import p0.v.a.f;

import s0.a.e;

/**
 * DAO for the `user` table. Inserts go through insertAdapter; entity fields map one-to-one onto
 * the eleven columns below.
 */
public final class UserDaoImpl implements Entity {
    public final h database;

    public final c<UserEntity> insertAdapter;

    public UserDaoImpl(final h database) {
        this.database = database;
        // The bind positions 1 to 11 must follow the column list in c() exactly. If one is
        // reordered without the other, values land in the wrong columns without any error.
        this.insertAdapter = new c<UserEntity>(database) {
            @Override
            public String c() {
                // OR REPLACE means a row whose key already exists is replaced as a whole. Fields
                // that are null on the new entity overwrite stored values with NULL.
                return "INSERT OR REPLACE INTO `user` (`user_id`,`nick_name`,`avatar`,`gender`,`phone`,`role`,`intro`,`grade`,`class`,`board`,`inbox_cursor`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f stmt, UserEntity value) {
                // userId, gender, role and inboxCursor are always bound as values. Every other
                // column can be written as NULL.
                stmt.a(1, value.userId);
                if (value.nickName == null) {
                    stmt.b(2);
                } else {
                    stmt.a(2, value.nickName);
                }
                if (value.avatar == null) {
                    stmt.b(3);
                } else {
                    stmt.a(3, value.avatar);
                }
                stmt.a(4, value.gender);
                if (value.phone == null) {
                    stmt.b(5);
                } else {
                    stmt.a(5, value.phone);
                }
                stmt.a(6, value.role);
                if (value.intro == null) {
                    stmt.b(7);
                } else {
                    stmt.a(7, value.intro);
                }
                if (value.grade == null) {
                    stmt.b(8);
                } else {
                    stmt.a(8, value.grade);
                }
                if (value.stuClass == null) {
                    stmt.b(9);
                } else {
                    stmt.a(9, value.stuClass);
                }
                if (value.stuBoard == null) {
                    stmt.b(10);
                } else {
                    stmt.a(10, value.stuBoard);
                }
                stmt.a(11, value.inboxCursor);
            }
        };
        new b<UserEntity>(database) {
            @Override
            public String c() {
                return "DELETE FROM `user` WHERE `user_id` = ?";
            }
        };
        new b<UserEntity>(database) {
            @Override
            public String c() {
                return "UPDATE OR ABORT `user` SET `user_id` = ?,`nick_name` = ?,`avatar` = ?,`gender` = ?,`phone` = ?,`role` = ?,`intro` = ?,`grade` = ?,`class` = ?,`board` = ?,`inbox_cursor` = ? WHERE `user_id` = ?";
            }
        };
    }
    /**
     * Nothing is written here. The insert happens only when UserInsertTask.call() runs.
     */
    @Override
    public e<Void> insert(final UserEntity user) {
        return e.a(new UserInsertTask(this, user));
    }
}
