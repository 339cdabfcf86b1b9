package app.cache.solution;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * DAO that writes ItemDetailHolder objects into the SolutionEntity table. The class name and the
 * table name differ.
 */
public final class SolutionDao implements ChapterSinkSlot {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<ItemDetailHolder> insertionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public SolutionDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<ItemDetailHolder>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ItemDetailHolder entity) {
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
                // Unlike the fields above, item_id and indexInResponse are bound with no null
                // check, so these columns always receive a number.
                statement.bindLong(5, entity.getItemId());
                statement.bindLong(6, entity.indexInResponse);
            }

            @Override
            public String createQuery() {
                // autoId 0 means "generate a key" through nullif. OR REPLACE overwrites any row
                // that clashes on the key or a unique constraint.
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

    /**
     * The whole list goes in one transaction. A failure part-way rolls back every row from this
     * call.
     */
    public void insertAll(List<ItemDetailHolder> searchEntities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(searchEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
