/*
 * Stores SolutionItem objects in the SolutionItemEntity table and reads them back by id. insertAll
 * writes a whole list through one INSERT OR REPLACE adapter inside a single transaction, and
 * findById runs a pooled SELECT and rebuilds the first matching row. Both directions share the
 * same column rules. videos and item_action are kept as JSON text through the two converter
 * fields, collected is kept as 0 or 1, and the nested ContentText is kept as ten flat columns that
 * are all NULL when the item has none. The constructor also prepares a statement that deletes
 * every row.
 */
package app.db.placeholder;

import app.db.converter.SelfActionConverter;
import app.db.converter.StringListConverter;
import app.db.solution.ContentText;
import app.db.solution.SolutionItem;

import android.database.Cursor;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SolutionItemDaoImpl implements SolutionItemDao {
    /**
     * The database that the constructor's adapters are built on and that insertAll and findById
     * run against.
     */
    public final RoomDatabase __db;

    /**
     * Reused by every insertAll call rather than rebuilt for each insert.
     */
    public final EntityInsertionAdapter<SolutionItem> __insertionAdapterOfSolutionItemEntity;

    /**
     * videoSerializer handles only the videos column. itemActionConverter handles only item_action.
     */
    public final StringListConverter videoSerializer = new StringListConverter();

    public final SelfActionConverter itemActionConverter = new SelfActionConverter();

    public SolutionItemDaoImpl(final RoomDatabase localDb) {
        this.__db = localDb;
        this.__insertionAdapterOfSolutionItemEntity = new EntityInsertionAdapter<SolutionItem>(localDb) {
            @Override
            public String createQuery() {
                // There are 29 columns and 29 placeholders. The bind positions below follow this
                // list one to one, with positions 20 to 29 taken by the ContentText fields.
                return "INSERT OR REPLACE INTO `SolutionItemEntity` (`item_id`,`version`,`videos`,`collected`,`subject`,`subject_id`,`progress`,`duration`,`book_id`,`book_name`,`chapter_id`,`chapter_name`,`catalog_id`,`exercise_name`,`item_no`,`grade`,`log_id`,`preload_size`,`item_action`,`bundler_version`,`bundler_item_id`,`content`,`answer`,`hint`,`remark`,`v1_content`,`v1_answer`,`v1_hint`,`v1_remark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final SolutionItem value) {
                stmt.bindLong(1, value.itemId);
                // The version is written through the version() accessor here but read back into
                // the version field in findById.
                stmt.bindLong(2, value.version());
                // The video list is turned into one JSON string, which findById reverses with
                // videoSerializer.fromJson.
                final String _tmpVideosJson = videoSerializer.toJson(value.videos);
                if (_tmpVideosJson == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmpVideosJson);
                }

                // The Boolean keeps three states: null becomes NULL, true becomes 1 and false
                // becomes 0. A stored 0 therefore still means false rather than unknown.
                final Integer _tmpCollected = value.collected == null ? null : (value.collected ? 1 : 0);
                if (_tmpCollected == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmpCollected);
                }

                // subject() is called twice, once for the null test and once for the value, while
                // findById writes the column straight into the subject field.
                if (value.subject() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.subject());
                }

                // The nullable numeric fields from here to preload_size follow one pattern: null
                // is bound as NULL, otherwise the value is bound with bindLong.
                if (value.subjectId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.subjectId);
                }

                if (value.progress() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.progress());
                }

                if (value.duration == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.duration);
                }

                if (value.bookId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.bookId);
                }

                // Text fields such as book_name, chapter_name, exercise_name and log_id use
                // bindString, or NULL when the field is null.
                if (value.bookName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.bookName);
                }

                if (value.chapterId == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.chapterId);
                }

                if (value.chapterName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.chapterName);
                }

                if (value.catalogId == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.catalogId);
                }

                if (value.exerciseName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.exerciseName);
                }

                if (value.itemNo == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.itemNo);
                }

                if (value.grade == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, value.grade);
                }

                if (value.logId == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.logId);
                }

                // Like version, subject and progress, preload_size is written from an accessor and
                // read back into a field.
                if (value.preloadSize() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.preloadSize());
                }

                // item_action is stored as JSON text produced by itemActionConverter. A null result is
                // written as NULL.
                final String _tmpItemActionJson = itemActionConverter.toJson(value.itemAction);
                if (_tmpItemActionJson == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmpItemActionJson);
                }

                // With a ContentText present, bundler_version and bundler_item_id are always bound
                // as numbers, while its eight text fields each fall back to NULL on their own.
                if (value.contentText != null) {
                    stmt.bindLong(20, value.contentText.bundlerVersion());
                    stmt.bindLong(21, value.contentText.bundlerItemId);
                    if (value.contentText.content == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, value.contentText.content);
                    }

                    if (value.contentText.answer == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, value.contentText.answer);
                    }

                    if (value.contentText.hint == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, value.contentText.hint);
                    }

                    if (value.contentText.remark() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, value.contentText.remark());
                    }

                    if (value.contentText.v1Content == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, value.contentText.v1Content);
                    }

                    if (value.contentText.v1Answer == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, value.contentText.v1Answer);
                    }

                    if (value.contentText.v1Hint == null) {
                        stmt.bindNull(28);
                    } else {
                        stmt.bindString(28, value.contentText.v1Hint);
                    }

                    if (value.contentText.v1Remark() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, value.contentText.v1Remark());
                    }
                } else {
                    // Without a ContentText all ten columns become NULL, which is exactly the case
                    // findById treats as having no ContentText. Example: an item whose contentText
                    // is null is written with positions 20 to 29 NULL and comes back with
                    // contentText null.
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                }
            }
        };

        // Prepared here for clearing the whole table. It takes no parameters.
        new SharedSQLiteStatement(localDb) {
            @Override
            public String createQuery() {
                return "DELETE FROM SolutionItemEntity";
            }
        };
    }

    @Override
    public void insertAll(final List<SolutionItem> items) {
        // The whole list goes through one adapter call between beginTransaction and endTransaction. If any item
        // throws, setTransactionSuccessful is skipped for the whole batch.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insert(Iterable) binds and executes each item in list order on the one shared
            // statement. With OR REPLACE, an item that conflicts with an existing row or with an
            // earlier item in the same list replaces it, so the last one wins. An empty list
            // commits a transaction that writes nothing.
            __insertionAdapterOfSolutionItemEntity.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on every path. When setTransactionSuccessful was not reached, it rolls back
            // every item inserted so far.
            __db.endTransaction();
        }
    }

    @Override
    public SolutionItem findById(final long itemId) {
        // The 1 passed to acquire matches the single ? in _sql. The bind index also starts at 1.
        final String _sql = "SELECT * FROM SolutionItemEntity WHERE item_id = ?";
        // acquire takes a query object from Room's shared pool sized for one argument, and the
        // release in finally returns it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, itemId);
        __db.assertNotSuspendingTransaction();
        // Executed on the caller's thread with no cancellation signal, so findById blocks until
        // the row is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index is looked up by name, so the column order of SELECT * does not matter. A
            // missing column throws before any row is read.
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "videos");
            final int _cursorIndexOfCollected = CursorUtil.getColumnIndexOrThrow(_cursor, "collected");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
            final int _cursorIndexOfCatalogId = CursorUtil.getColumnIndexOrThrow(_cursor, "catalog_id");
            final int _cursorIndexOfExerciseName = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_name");
            final int _cursorIndexOfItemNo = CursorUtil.getColumnIndexOrThrow(_cursor, "item_no");
            final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
            final int _cursorIndexOfLogId = CursorUtil.getColumnIndexOrThrow(_cursor, "log_id");
            final int _cursorIndexOfPreloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "preload_size");
            final int _cursorIndexOfItemAction = CursorUtil.getColumnIndexOrThrow(_cursor, "item_action");
            final int _cursorIndexOfBundlerVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bundler_version");
            final int _cursorIndexOfBundlerItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundler_item_id");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfV1Content = CursorUtil.getColumnIndexOrThrow(_cursor, "v1_content");
            final int _cursorIndexOfV1Answer = CursorUtil.getColumnIndexOrThrow(_cursor, "v1_answer");
            final int _cursorIndexOfV1Hint = CursorUtil.getColumnIndexOrThrow(_cursor, "v1_hint");
            final int _cursorIndexOfV1Remark = CursorUtil.getColumnIndexOrThrow(_cursor, "v1_remark");
            final SolutionItem _result;
            // Only the first row is used, and no match gives null.
            if (_cursor.moveToFirst()) {
                final ContentText _tmpContentText;
                // ContentText is rebuilt when at least one of its ten columns is non-NULL. Its
                // numbers are then read with getInt and getLong, which give 0 for NULL. So a row
                // with content "x" and bundler_version NULL yields a ContentText whose bundler
                // version is 0.
                if (!(_cursor.isNull(_cursorIndexOfBundlerVersion) && _cursor.isNull(_cursorIndexOfBundlerItemId) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfAnswer) && _cursor.isNull(_cursorIndexOfHint) && _cursor.isNull(_cursorIndexOfRemark) && _cursor.isNull(_cursorIndexOfV1Content) && _cursor.isNull(_cursorIndexOfV1Answer) && _cursor.isNull(_cursorIndexOfV1Hint) && _cursor.isNull(_cursorIndexOfV1Remark))) {
                    final int _tmpBundlerVersion;
                    _tmpBundlerVersion = _cursor.getInt(_cursorIndexOfBundlerVersion);
                    final long _tmpBundlerItemId;
                    _tmpBundlerItemId = _cursor.getLong(_cursorIndexOfBundlerItemId);
                    final String _tmpContent;
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                    final String _tmpAnswer;
                    _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                    final String _tmpHint;
                    _tmpHint = _cursor.getString(_cursorIndexOfHint);
                    final String _tmpRemark;
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                    final String _tmpV1Content;
                    _tmpV1Content = _cursor.getString(_cursorIndexOfV1Content);
                    final String _tmpV1Answer;
                    _tmpV1Answer = _cursor.getString(_cursorIndexOfV1Answer);
                    final String _tmpV1Hint;
                    _tmpV1Hint = _cursor.getString(_cursorIndexOfV1Hint);
                    final String _tmpV1Remark;
                    _tmpV1Remark = _cursor.getString(_cursorIndexOfV1Remark);
                    _tmpContentText = new ContentText(_tmpBundlerVersion, _tmpBundlerItemId, _tmpContent, _tmpAnswer, _tmpHint, _tmpRemark, _tmpV1Content, _tmpV1Answer, _tmpV1Hint, _tmpV1Remark);
                } else {
                    _tmpContentText = null;
                }
                // The item is filled field by field after the no-argument constructor, unlike
                // ContentText, which is built in one constructor call.
                _result = new SolutionItem();
                _result.itemId = _cursor.getLong(_cursorIndexOfItemId);
                // version is read with getInt, although the insert wrote it with bindLong.
                _result.version = _cursor.getInt(_cursorIndexOfVersion);

                final String _tmpVideosJson;
                _tmpVideosJson = _cursor.getString(_cursorIndexOfVideos);
                // Whatever fromJson returns for the stored text, including for a NULL column
                // passed on as null, becomes the videos list.
                _result.videos = videoSerializer.fromJson(_tmpVideosJson);

                final Integer _tmpCollected;
                if (_cursor.isNull(_cursorIndexOfCollected)) {
                    _tmpCollected = null;
                } else {
                    _tmpCollected = _cursor.getInt(_cursorIndexOfCollected);
                }
                // Reverses the insert mapping: NULL gives null, 0 gives false and any other number
                // gives true, so a stored 2 also reads as true.
                _result.collected = _tmpCollected == null ? null : _tmpCollected != 0;
                _result.subject = _cursor.getString(_cursorIndexOfSubject);
                // Nullable numbers are tested with isNull first because getInt and getLong return
                // 0 for NULL. This keeps an absent value apart from a real 0 for every field down
                // to preload_size.
                _result.subjectId = _cursor.isNull(_cursorIndexOfSubjectId) ? null : _cursor.getInt(_cursorIndexOfSubjectId);
                _result.progress = _cursor.isNull(_cursorIndexOfProgress) ? null : _cursor.getInt(_cursorIndexOfProgress);
                _result.duration = _cursor.isNull(_cursorIndexOfDuration) ? null : _cursor.getLong(_cursorIndexOfDuration);
                _result.bookId = _cursor.isNull(_cursorIndexOfBookId) ? null : _cursor.getLong(_cursorIndexOfBookId);
                // Text columns need no test, since getString already returns null for a NULL
                // column.
                _result.bookName = _cursor.getString(_cursorIndexOfBookName);
                _result.chapterId = _cursor.isNull(_cursorIndexOfChapterId) ? null : _cursor.getLong(_cursorIndexOfChapterId);
                _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                _result.catalogId = _cursor.isNull(_cursorIndexOfCatalogId) ? null : _cursor.getLong(_cursorIndexOfCatalogId);
                _result.exerciseName = _cursor.getString(_cursorIndexOfExerciseName);
                _result.itemNo = _cursor.isNull(_cursorIndexOfItemNo) ? null : _cursor.getInt(_cursorIndexOfItemNo);
                _result.grade = _cursor.isNull(_cursorIndexOfGrade) ? null : _cursor.getInt(_cursorIndexOfGrade);
                _result.logId = _cursor.getString(_cursorIndexOfLogId);
                // duration, book_id, chapter_id, catalog_id and preload_size are read as long,
                // while the other nullable numbers are read as int.
                _result.preloadSize = _cursor.isNull(_cursorIndexOfPreloadSize) ? null : _cursor.getLong(_cursorIndexOfPreloadSize);

                final String _tmpItemActionJson;
                _tmpItemActionJson = _cursor.getString(_cursorIndexOfItemAction);
                // item_action is decoded by the same converter that encoded it on insert.
                _result.itemAction = itemActionConverter.fromJson(_tmpItemActionJson);

                // Attached last, after all plain columns, from the value decided before the
                // SolutionItem was created.
                _result.contentText = _tmpContentText;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both cleanups run on every path, including when a read throws. release() is
            // called here when findById finishes, unlike UserLoader, which leaves its query to
            // finalize.
            _cursor.close();
            _statement.release();
        }
    }
}
