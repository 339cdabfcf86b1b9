/*
 * Reads at most one user row for a caller-supplied Room query and turns it into a UserEntity, or
 * null when the query returns no rows. It runs against the DAO's database, looks up each column
 * index by name, reads only the first row and closes the cursor before returning.
 */
package app.db.entity;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public class UserLoader implements Callable<UserEntity> {
    public final UserDaoImpl userDao;
    /**
     * call() executes this query as given and adds no arguments of its own.
     */
    public final RoomSQLiteQuery query;

    /**
     * query.release() is tied to garbage collection rather than to call(), so call() can run more than
     * once against the same query.
     */
    @Override public void finalize() {
        query.release();
    }

    @Override
    public UserEntity call() throws Exception {
        RoomDatabase __db = userDao.database;
        // Runs the query on the DAO's database with no cancellation signal, blocking the calling
        // thread until the cursor is returned.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // Indexes are looked up by name, so the column order the query returns does not
            // matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(cursor, "nick_name");
            int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(cursor, "role");
            int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(cursor, "intro");
            int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(cursor, "grade");
            int _cursorIndexOfStuClass = CursorUtil.getColumnIndexOrThrow(cursor, "class");
            int _cursorIndexOfStuBoard = CursorUtil.getColumnIndexOrThrow(cursor, "board");
            int _cursorIndexOfInboxCursor = CursorUtil.getColumnIndexOrThrow(cursor, "inbox_cursor");
            final UserEntity _result;
            // Only the first row is read. An empty result gives null, and any further rows are
            // ignored.
            if(cursor.moveToFirst()) {
                final long _tmpUserId;
                _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
                final String _tmpNickName;
                _tmpNickName = cursor.getString(_cursorIndexOfNickName);
                final String _tmpAvatar;
                _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
                final int _tmpGender;
                _tmpGender = cursor.getInt(_cursorIndexOfGender);
                final String _tmpPhone;
                _tmpPhone = cursor.getString(_cursorIndexOfPhone);
                final int _tmpRole;
                _tmpRole = cursor.getInt(_cursorIndexOfRole);
                final String _tmpIntro;
                _tmpIntro = cursor.getString(_cursorIndexOfIntro);
                final Integer _tmpGrade;
                // grade, class and board can be stored as NULL, so isNull is checked first. getInt
                // would otherwise turn NULL into 0, and a stored 0 could not be told apart from an
                // absent value.
                if (cursor.isNull(_cursorIndexOfGrade)) {
                    _tmpGrade = null;
                } else {
                    _tmpGrade = cursor.getInt(_cursorIndexOfGrade);
                }
                final Integer _tmpStuClass;
                if (cursor.isNull(_cursorIndexOfStuClass)) {
                    _tmpStuClass = null;
                } else {
                    _tmpStuClass = cursor.getInt(_cursorIndexOfStuClass);
                }
                final Integer _tmpStuBoard;
                if (cursor.isNull(_cursorIndexOfStuBoard)) {
                    _tmpStuBoard = null;
                } else {
                    _tmpStuBoard = cursor.getInt(_cursorIndexOfStuBoard);
                }
                final long _tmpInboxCursor;
                _tmpInboxCursor = cursor.getLong(_cursorIndexOfInboxCursor);
                // Arguments follow the UserEntity constructor's parameter order. Swapping two of
                // the same type, such as the String nick name and avatar, would still compile but
                // would misplace the data.
                _result = new UserEntity(_tmpUserId,_tmpNickName,_tmpAvatar,_tmpGender,_tmpPhone,_tmpRole,_tmpIntro,_tmpGrade,_tmpStuClass,_tmpStuBoard,_tmpInboxCursor);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closed on every path, including when a column lookup or a read throws.
            cursor.close();
        }
    }

    public UserLoader(UserDaoImpl userDao, RoomSQLiteQuery query) {
        this.userDao = userDao;
        this.query = query;
    }
}
