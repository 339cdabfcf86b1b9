/*
 * Sets up three Room statements for the BookmarkItemEntity table on the given database. The first
 * is an INSERT OR REPLACE adapter that writes a row's five numeric columns. The second is a DELETE
 * that empties the table, and the third is a DELETE that removes rows matching an item id and item
 * type.
 */
package app.db.bookmark;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BookmarkDaoImpl implements BookmarkDao {
    public BookmarkDaoImpl(final RoomDatabase localDb) {
        new EntityInsertionAdapter<BookmarkItemEntity>(localDb) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `BookmarkItemEntity` (`item_type`,`item_id`,`source_type`,`scene_type`,`order`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BookmarkItemEntity value) {
                // Positions 1 to 5 follow the column list in createQuery(). Every value goes
                // through bindLong, so none of these columns is ever bound as NULL.
                stmt.bindLong(1, value.itemType);
                stmt.bindLong(2, value.itemId);
                stmt.bindLong(3, value.sourceType);
                stmt.bindLong(4, value.sceneType);
                stmt.bindLong(5, value.order);
            }
        };

        new SharedSQLiteStatement(localDb) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM BookmarkItemEntity";
                return query;
            }
        };

        new SharedSQLiteStatement(localDb) {
            @Override
            public String createQuery() {
                // Index 1 is item_id and index 2 is item_type, in that order.
                final String query = "DELETE FROM BookmarkItemEntity WHERE (item_id = ? AND item_type = ? )  ";
                return query;
            }
        };
    }
}
