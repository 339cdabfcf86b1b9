/*
 * Caches search details of items in the SolutionEntity table. The constructor keeps the database,
 * an insert-or-replace adapter and a delete-all statement. insertAll and deleteAll run those in a
 * transaction, and query reads back the newest row for an item id. query maps the same six columns
 * that insertAll writes back onto a new holder.
 */
package app.cache.solution;

import android.database.Cursor;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SolutionDao implements SolutionDaoApi {

    public final RoomDatabase database;

    /**
     * Binds an ItemDetailHolder to six columns; item_id and indexInResponse come from primitives
     * and are never NULL.
     */
    public final EntityInsertionAdapter<ItemDetailHolder> insertionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public SolutionDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<ItemDetailHolder>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ItemDetailHolder entity) {
                // A 0 autoId becomes NULL through nullif in the query, so the table assigns the
                // key.
                statement.bindLong(1, entity.autoId);
                String userId = entity.userId;
                if (userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, userId);
                }
                Long searchId = entity.searchId;
                if (searchId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, searchId.longValue());
                }
                String image = entity.image;
                if (image == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, image);
                }
                statement.bindLong(5, entity.getItemId());
                statement.bindLong(6, entity.indexInResponse);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SolutionEntity` (`auto_id`,`user_id`,`search_id`,`image`,`item_id`,`indexInResponse`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SolutionEntity";
            }
        };
    }

    @Override
    public void insertAll(List<ItemDetailHolder> searchEntities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // The whole list commits or none does: an exception before setTransactionSuccessful makes
        // endTransaction roll back every row.
        try {
            insertionAdapter.insert(searchEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Released in finally after endTransaction, so the shared statement is returned even when
        // the delete fails.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    /**
     * The latest stored search detail of the item, or null.
     */
    @Override
    public ItemDetailHolder query(long itemId) {
        // One bound argument; the highest auto_id wins. Example: with rows 3 and 7 stored for item
        // 42, query(42) returns the row whose auto_id is 7.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SolutionEntity WHERE item_id = ? ORDER BY auto_id DESC LIMIT 1", 1);
        query.bindLong(1, itemId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // No row for the item returns null; the finally block still closes the cursor and
            // releases the query.
            if (!cursor.moveToFirst()) {
                return null;
            }
            ItemDetailHolder holder = new ItemDetailHolder();
            holder.autoId = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "auto_id"));
            holder.userId = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "user_id"));
            int searchIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "search_id");
            // search_id is checked with isNull so a NULL column stays null instead of turning into
            // a number.
            holder.searchId = cursor.isNull(searchIdIndex) ? null : cursor.getLong(searchIdIndex);
            holder.image = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "image"));
            holder.setItemId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "item_id")));
            holder.indexInResponse = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "indexInResponse"));
            return holder;
        } finally {
            // Runs on every path, including the early null return and a failing column lookup.
            cursor.close();
            query.release();
        }
    }
}
