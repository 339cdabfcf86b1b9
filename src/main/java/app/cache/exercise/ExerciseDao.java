/*
 * Builds Room write statements for two cached tables: an insert-or-replace for exercise lists
 * keyed by catalog id and one for textbooks keyed by book id. It also builds a statement that
 * empties the exercise list table. As each row is bound, the two converter fields turn its object
 * field into text stored in a single column.
 */
package app.cache.exercise;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.db.converter.BookEntityConverter;
import app.db.converter.LongListConverter;

public final class ExerciseDao implements ExerciseDaoApi {

    /**
     * Read by the bind calls through ExerciseDao.this; field initializers run before the
     * constructor body, so the converter exists before any adapter is built.
     */
    public final LongListConverter itemListConverter = new LongListConverter();

    public final BookEntityConverter bookEntityConverter = new BookEntityConverter();

    public ExerciseDao(RoomDatabase database) {
        new EntityInsertionAdapter<ExerciseListEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ExerciseListEntity exerciseList) {
                statement.bindLong(1, exerciseList.catalogId);
                // A null result from the converter is stored as SQL NULL in item_list.
                String itemList = ExerciseDao.this.itemListConverter.toJson(exerciseList.itemList);
                if (itemList == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, itemList);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE: a row that conflicts on a primary or unique key deletes the stored
                // one and takes its place instead of failing.
                return "INSERT OR REPLACE INTO `ExerciseListEntity` (`catalog_id`,`item_list`) VALUES (?,?)";
            }
        };
        new EntityInsertionAdapter<TextBookEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TextBookEntity textBookEntity) {
                statement.bindLong(1, textBookEntity.bookId);
                String bookEntity = ExerciseDao.this.bookEntityConverter.toJson(textBookEntity.bookEntity);
                if (bookEntity == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bookEntity);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TextBookEntity` (`book_id`,`book_entity`) VALUES (?,?)";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Empties only ExerciseListEntity; TextBookEntity rows are left in place.
                return "DELETE FROM ExerciseListEntity";
            }
        };
    }
}
