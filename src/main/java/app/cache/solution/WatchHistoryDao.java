/*
 * Keeps a watch history in WatchHistoryEntity. insertAll writes entries with insert-or-replace
 * inside one transaction, deleteAll empties the table, and getAll reads every entry back ordered
 * by timestamp. The constructor builds the adapter and delete statement once and keeps them with
 * the database in fields.
 */
package app.cache.solution;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class WatchHistoryDao implements WatchHistoryDaoApi {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<HistoryEntity> insertionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public WatchHistoryDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<HistoryEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, HistoryEntity entity) {
                // All four values are primitives, so no column gets NULL; an autoId of 0 becomes
                // NULL through nullif and the table assigns the key.
                statement.bindLong(1, entity.autoId);
                statement.bindLong(2, entity.timestamp);
                statement.bindLong(3, entity.type);
                statement.bindLong(4, entity.itemId);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `WatchHistoryEntity` (`auto_id`,`timestamp`,`history_type`,`item_id`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM WatchHistoryEntity";
            }
        };
    }

    @Override
    public void insertAll(List<HistoryEntity> historyList) {
        // Rows commit together; a throw before setTransactionSuccessful rolls back the whole list.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(historyList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Released in finally after endTransaction, so the shared statement is returned even if
        // the delete throws.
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
     * Every stored entry, newest first. The attached item, detail and AI solution stay null: they
     * are read from their own tables.
     */
    @Override
    public List<HistoryEntity> getAll() {
        // No arguments to bind; entries with equal timestamps come back in no guaranteed order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM WatchHistoryEntity ORDER BY timestamp DESC", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column indices are looked up once before the loop, and a missing column throws
            // rather than reading a wrong value.
            int autoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_id");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history_type");
            int itemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            // Sized to the row count; an empty table yields an empty list, never null.
            List<HistoryEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                HistoryEntity entity = new HistoryEntity();
                entity.autoId = cursor.getLong(autoIdIndex);
                entity.timestamp = cursor.getLong(timestampIndex);
                // The history_type column is read into the entity's type field.
                entity.type = cursor.getInt(typeIndex);
                entity.itemId = cursor.getLong(itemIdIndex);
                result.add(entity);
            }
            return result;
        } finally {
            // The cursor is closed and the query released even when reading a row fails.
            cursor.close();
            query.release();
        }
    }
}
