package app.cache.solution;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * DAO that stores HistoryEntity objects in the WatchHistoryEntity table.
 */
public final class WatchHistoryDao implements ItemSinkSlot {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<HistoryEntity> insertionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public WatchHistoryDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<HistoryEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, HistoryEntity entity) {
                // All four columns are bound with no null check. Only auto_id passes through
                // nullif, so timestamp, history_type and item_id are stored exactly as given, 0
                // included.
                statement.bindLong(1, entity.autoId);
                statement.bindLong(2, entity.timestamp);
                statement.bindLong(3, entity.historyType);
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

    /**
     * The list goes in one transaction, and any failing row undoes the whole call.
     */
    public void insertAll(List<HistoryEntity> historyList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(historyList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
