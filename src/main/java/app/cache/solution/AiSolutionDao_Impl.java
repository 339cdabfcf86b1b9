/*
 * Stores and clears AI solution entries through Room. The constructor builds an insert-or-replace
 * adapter and a shared delete-all statement and keeps both in fields along with the database.
 * insertAll and deleteAll then run them inside a transaction on the calling thread. The two
 * converter fields turn the solutions and item action fields into text as each row is bound.
 */
package app.cache.solution;

import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.db.converter.AiSolutionConverter;
import app.db.converter.SelfActionConverter;

public final class AiSolutionDao_Impl implements AiSolutionDao {

    public final AiSolutionConverter solutionsConverter = new AiSolutionConverter();

    public final SelfActionConverter itemActionConverter = new SelfActionConverter();

    public final RoomDatabase database;

    /**
     * Built once in the constructor; its bind maps an entity to the nine placeholders of its
     * query.
     */
    public final EntityInsertionAdapter<AiSolutionEntity> insertionAdapter;

    /**
     * Compiled statement reused across calls: it is acquired before use and must be released
     * afterwards.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public AiSolutionDao_Impl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<AiSolutionEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AiSolutionEntity entity) {
                statement.bindLong(1, entity.autoId);
                Long formulaId = entity.formulaId;
                if (formulaId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, formulaId.longValue());
                }
                String formulaText = entity.formulaText;
                if (formulaText == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, formulaText);
                }
                if (entity.getAnswerText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAnswerText());
                }
                String image = entity.image;
                if (image == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, image);
                }
                if (entity.getCreateTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getCreateTime().longValue());
                }
                // Converter output goes to column 7; a null result binds NULL.
                String solutions = AiSolutionDao_Impl.this.solutionsConverter.toJson(entity.solutions);
                if (solutions == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, solutions);
                }
                String itemAction = AiSolutionDao_Impl.this.itemActionConverter.toJson(entity.itemAction);
                if (itemAction == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, itemAction);
                }
                // collected is a primitive, so column 9 is always 0 or 1, never NULL.
                statement.bindLong(9, (long) (entity.collected ? 1 : 0));
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) lets an entity with autoId 0 get its key from the table; OR REPLACE
                // overwrites a row that conflicts on a key instead of failing.
                return "INSERT OR REPLACE INTO `AiSolutionEntity` (`auto_id`,`formula_id`,`formula_text`,`answer_text`,`image`,`create_time`,`solutions`,`item_action`,`collected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM AiSolutionEntity";
            }
        };
    }

    @Override
    public void insertAll(List<AiSolutionEntity> list) {
        // Room's guard against this blocking call running inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // All rows commit together: if any insert throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back the whole list. Example: in a list of three, a failure on the
        // second leaves none stored; an empty list commits nothing.
        try {
            insertionAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement is handed back even when the delete throws.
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
}
