package app.db.placeholder;

import app.db.converter.SolutionConverter;
import app.db.converter.StringListConverter;
import app.db.solution.ContentText;
import app.db.solution.SolutionItem;

import android.database.Cursor;

import java.util.List;

import o0.a.a.a.a_2;
import p0.t.c;
import p0.t.h;
import p0.t.j;
import p0.t.l;
import p0.t.o.b;
import p0.v.a.f;

/**
 * DAO for SolutionItemEntity. It turns list fields into JSON text, Boolean into 1/0, and flattens
 * the embedded contentText into ten columns.
 */
public final class SolutionDaoImpl implements ReservedMarker {
    public final h __db;

    public final c<SolutionItem> __insertionAdapterOfSolutionItemEntity;

    /**
     * videoSerializer handles only the videos column. listConverter handles only item_action.
     */
    public final StringListConverter videoSerializer = new StringListConverter();

    public final SolutionConverter listConverter = new SolutionConverter();

    public SolutionDaoImpl(final h localDb) {
        this.__db = localDb;
        this.__insertionAdapterOfSolutionItemEntity = new c<SolutionItem>(localDb) {
            @Override
            public String c() {
                // There are 29 placeholders. Columns 1 to 19 come from the item itself; 20 to 29
                // come from contentText.
                return "INSERT OR REPLACE INTO `SolutionItemEntity` (`item_id`,`version`,`videos`,`collected`,`subject`,`subject_id`,`progress`,`duration`,`book_id`,`book_name`,`chapter_id`,`chapter_name`,`catalog_id`,`exercise_name`,`item_no`,`grade`,`log_id`,`preload_size`,`item_action`,`bundler_version`,`bundler_item_id`,`content`,`answer`,`hint`,`remark`,`v1_content`,`v1_answer`,`v1_hint`,`v1_remark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(final f stmt, final SolutionItem value) {
                stmt.a(1, value.itemId);
                // version, subject, progress and preloadSize are written through accessors but
                // restored by direct field assignment in findById. Any change an accessor makes to
                // a value is not reversed on read.
                stmt.a(2, value.version());
                // videos is stored as JSON text. If the converter returns null, the column is
                // written as NULL.
                final String _tmp = videoSerializer.toJson(value.videos);
                if (_tmp == null) {
                    stmt.b(3);
                } else {
                    stmt.a(3, _tmp);
                }

                // Three states: true becomes 1, false becomes 0, and null stays NULL. On read, 0
                // is false and any other number is true.
                final Integer _tmp_1 = value.collected == null ? null : (value.collected ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.b(4);
                } else {
                    stmt.a(4, _tmp_1);
                }

                if (value.subject() == null) {
                    stmt.b(5);
                } else {
                    stmt.a(5, value.subject());
                }

                if (value.subjectId == null) {
                    stmt.b(6);
                } else {
                    stmt.a(6, value.subjectId);
                }

                if (value.progress() == null) {
                    stmt.b(7);
                } else {
                    stmt.a(7, value.progress());
                }

                if (value.duration == null) {
                    stmt.b(8);
                } else {
                    stmt.a(8, value.duration);
                }

                if (value.bookId == null) {
                    stmt.b(9);
                } else {
                    stmt.a(9, value.bookId);
                }

                if (value.bookName == null) {
                    stmt.b(10);
                } else {
                    stmt.a(10, value.bookName);
                }

                if (value.chapterId == null) {
                    stmt.b(11);
                } else {
                    stmt.a(11, value.chapterId);
                }

                if (value.chapterName == null) {
                    stmt.b(12);
                } else {
                    stmt.a(12, value.chapterName);
                }

                if (value.catalogId == null) {
                    stmt.b(13);
                } else {
                    stmt.a(13, value.catalogId);
                }

                if (value.exerciseName == null) {
                    stmt.b(14);
                } else {
                    stmt.a(14, value.exerciseName);
                }

                if (value.itemNo == null) {
                    stmt.b(15);
                } else {
                    stmt.a(15, value.itemNo);
                }

                if (value.grade == null) {
                    stmt.b(16);
                } else {
                    stmt.a(16, value.grade);
                }

                if (value.logId == null) {
                    stmt.b(17);
                } else {
                    stmt.a(17, value.logId);
                }

                if (value.preloadSize() == null) {
                    stmt.b(18);
                } else {
                    stmt.a(18, value.preloadSize());
                }

                // item_action is stored as JSON text produced by listConverter. A null result is
                // written as NULL.
                final String _tmp_2 = listConverter.toJson(value.itemAction);
                if (_tmp_2 == null) {
                    stmt.b(19);
                } else {
                    stmt.a(19, _tmp_2);
                }

                // bundlerVersion and bundlerItemId are bound without a null path. Only the eight
                // string columns can be NULL while contentText is present.
                if (value.contentText != null) {
                    stmt.a(20, value.contentText.bundlerVersion());
                    stmt.a(21, value.contentText.bundlerItemId);
                    if (value.contentText.content == null) {
                        stmt.b(22);
                    } else {
                        stmt.a(22, value.contentText.content);
                    }

                    if (value.contentText.answer == null) {
                        stmt.b(23);
                    } else {
                        stmt.a(23, value.contentText.answer);
                    }

                    if (value.contentText.hint == null) {
                        stmt.b(24);
                    } else {
                        stmt.a(24, value.contentText.hint);
                    }

                    if (value.contentText.remark() == null) {
                        stmt.b(25);
                    } else {
                        stmt.a(25, value.contentText.remark());
                    }

                    if (value.contentText.v1Content == null) {
                        stmt.b(26);
                    } else {
                        stmt.a(26, value.contentText.v1Content);
                    }

                    if (value.contentText.v1Answer == null) {
                        stmt.b(27);
                    } else {
                        stmt.a(27, value.contentText.v1Answer);
                    }

                    if (value.contentText.v1Hint == null) {
                        stmt.b(28);
                    } else {
                        stmt.a(28, value.contentText.v1Hint);
                    }

                    if (value.contentText.v1Remark() == null) {
                        stmt.b(29);
                    } else {
                        stmt.a(29, value.contentText.v1Remark());
                    }
                } else {
                    // With no contentText, all ten embedded columns are NULL. findById uses
                    // exactly that state to give back a null contentText.
                    stmt.b(20);
                    stmt.b(21);
                    stmt.b(22);
                    stmt.b(23);
                    stmt.b(24);
                    stmt.b(25);
                    stmt.b(26);
                    stmt.b(27);
                    stmt.b(28);
                    stmt.b(29);
                }
            }
        };

        new l(localDb) {
            @Override
            public String c() {
                return "DELETE FROM SolutionItemEntity";
            }
        };
    }

    @Override
    public void insertAll(final List<SolutionItem> items) {
        // The whole list goes through one adapter call between __db.c() and __db.e(). If any item
        // throws, __db.k() is skipped for the whole batch.
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfSolutionItemEntity.a(items);
            __db.k();
        } finally {
            __db.e();
        }
    }

    @Override
    public SolutionItem findById(final long itemId) {
        // The 1 passed to j.a matches the single ? in _sql. The bind index also starts at 1.
        final String _sql = "SELECT * FROM SolutionItemEntity WHERE item_id = ?";
        final j _statement = j.a(_sql, 1);
        int _argIndex = 1;
        _statement.a(_argIndex, itemId);
        __db.b();
        final Cursor _cursor = b.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfItemId = a_2.a(_cursor, "item_id");
            final int _cursorIndexOfVersion = a_2.a(_cursor, "version");
            final int _cursorIndexOfVideos = a_2.a(_cursor, "videos");
            final int _cursorIndexOfCollected = a_2.a(_cursor, "collected");
            final int _cursorIndexOfSubject = a_2.a(_cursor, "subject");
            final int _cursorIndexOfSubjectId = a_2.a(_cursor, "subject_id");
            final int _cursorIndexOfProgress = a_2.a(_cursor, "progress");
            final int _cursorIndexOfDuration = a_2.a(_cursor, "duration");
            final int _cursorIndexOfBookId = a_2.a(_cursor, "book_id");
            final int _cursorIndexOfBookName = a_2.a(_cursor, "book_name");
            final int _cursorIndexOfChapterId = a_2.a(_cursor, "chapter_id");
            final int _cursorIndexOfChapterName = a_2.a(_cursor, "chapter_name");
            final int _cursorIndexOfCatalogId = a_2.a(_cursor, "catalog_id");
            final int _cursorIndexOfExerciseName = a_2.a(_cursor, "exercise_name");
            final int _cursorIndexOfItemNo = a_2.a(_cursor, "item_no");
            final int _cursorIndexOfGrade = a_2.a(_cursor, "grade");
            final int _cursorIndexOfLogId = a_2.a(_cursor, "log_id");
            final int _cursorIndexOfPreloadSize = a_2.a(_cursor, "preload_size");
            final int _cursorIndexOfItemAction = a_2.a(_cursor, "item_action");
            final int _cursorIndexOfBundlerVersion = a_2.a(_cursor, "bundler_version");
            final int _cursorIndexOfBundlerItemId = a_2.a(_cursor, "bundler_item_id");
            final int _cursorIndexOfContent = a_2.a(_cursor, "content");
            final int _cursorIndexOfAnswer = a_2.a(_cursor, "answer");
            final int _cursorIndexOfHint = a_2.a(_cursor, "hint");
            final int _cursorIndexOfRemark = a_2.a(_cursor, "remark");
            final int _cursorIndexOfV1Content = a_2.a(_cursor, "v1_content");
            final int _cursorIndexOfV1Answer = a_2.a(_cursor, "v1_answer");
            final int _cursorIndexOfV1Hint = a_2.a(_cursor, "v1_hint");
            final int _cursorIndexOfV1Remark = a_2.a(_cursor, "v1_remark");
            final SolutionItem _result;
            // A missing item_id returns null instead of throwing. If more than one row matched,
            // only the first would be used.
            if (_cursor.moveToFirst()) {
                final ContentText _tmpContentText;
                // contentText is rebuilt when at least one of its ten columns is non-NULL. If all
                // ten are NULL the result is null, which matches the insert side. For a row where
                // only content is set, the strings other than content come back null, and
                // bundlerVersion and bundlerItemId are read with getInt and getLong despite being
                // NULL.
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
                // The item is built with the no-arg constructor and then filled field by field.
                // Fields with no column here keep their constructor defaults.
                _result = new SolutionItem();
                _result.itemId = _cursor.getLong(_cursorIndexOfItemId);
                _result.version = _cursor.getInt(_cursorIndexOfVersion);

                final String _tmpVideosJson;
                _tmpVideosJson = _cursor.getString(_cursorIndexOfVideos);
                // fromJson receives null when the videos column is NULL.
                _result.videos = videoSerializer.fromJson(_tmpVideosJson);

                final Integer _tmpCollected;
                if (_cursor.isNull(_cursorIndexOfCollected)) {
                    _tmpCollected = null;
                } else {
                    _tmpCollected = _cursor.getInt(_cursorIndexOfCollected);
                }
                // For example, a stored 2 reads back as true, 0 as false, and NULL as null.
                _result.collected = _tmpCollected == null ? null : _tmpCollected != 0;
                _result.subject = _cursor.getString(_cursorIndexOfSubject);
                // Nullable numbers are checked with isNull first, so NULL stays null instead of
                // becoming a number from getInt or getLong.
                _result.subjectId = _cursor.isNull(_cursorIndexOfSubjectId) ? null : _cursor.getInt(_cursorIndexOfSubjectId);
                _result.progress = _cursor.isNull(_cursorIndexOfProgress) ? null : _cursor.getInt(_cursorIndexOfProgress);
                _result.duration = _cursor.isNull(_cursorIndexOfDuration) ? null : _cursor.getLong(_cursorIndexOfDuration);
                _result.bookId = _cursor.isNull(_cursorIndexOfBookId) ? null : _cursor.getLong(_cursorIndexOfBookId);
                _result.bookName = _cursor.getString(_cursorIndexOfBookName);
                _result.chapterId = _cursor.isNull(_cursorIndexOfChapterId) ? null : _cursor.getLong(_cursorIndexOfChapterId);
                _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
                _result.catalogId = _cursor.isNull(_cursorIndexOfCatalogId) ? null : _cursor.getLong(_cursorIndexOfCatalogId);
                _result.exerciseName = _cursor.getString(_cursorIndexOfExerciseName);
                _result.itemNo = _cursor.isNull(_cursorIndexOfItemNo) ? null : _cursor.getInt(_cursorIndexOfItemNo);
                _result.grade = _cursor.isNull(_cursorIndexOfGrade) ? null : _cursor.getInt(_cursorIndexOfGrade);
                _result.logId = _cursor.getString(_cursorIndexOfLogId);
                _result.preloadSize = _cursor.isNull(_cursorIndexOfPreloadSize) ? null : _cursor.getLong(_cursorIndexOfPreloadSize);

                final String _tmpItemActionJson;
                _tmpItemActionJson = _cursor.getString(_cursorIndexOfItemAction);
                _result.itemAction = listConverter.fromJson(_tmpItemActionJson);

                _result.contentText = _tmpContentText;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both cleanups run on every path, including when a read throws. _statement.b() is
            // called here when findById finishes, unlike UserLoader, which leaves its query to
            // finalize.
            _cursor.close();
            _statement.b();
        }
    }
}
