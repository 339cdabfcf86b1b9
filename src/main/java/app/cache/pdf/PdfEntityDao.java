/*
 * Builds Room write statements for cached PDF entries. One is an insert-or-replace binding nine
 * columns, whose key the table assigns when autoId is 0; the other deletes every row of PdfEntity.
 */
package app.cache.pdf;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PdfEntityDao implements PdfEntityDaoApi {

    public PdfEntityDao(RoomDatabase database) {
        new EntityInsertionAdapter<PdfEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, PdfEntity entity) {
                // Zero turns into NULL through the nullif in the query, so a new entry gets its
                // key from the table.
                statement.bindLong(1, entity.autoId);
                Long pdfId = entity.pdfId;
                if (pdfId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, pdfId.longValue());
                }
                if (entity.getPdfName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPdfName());
                }
                if (entity.getPdfSrc() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPdfSrc());
                }
                // booleans are stored as 0/1
                statement.bindLong(5, (long) (entity.collected ? 1 : 0));
                if (entity.getSubject() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getSubject().intValue());
                }
                // Like collected, isNew is a primitive, so columns 5 and 7 never receive NULL.
                statement.bindLong(7, (long) (entity.isNew ? 1 : 0));
                if (entity.getGrade() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getGrade().intValue());
                }
                if (entity.getGroupId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getGroupId().longValue());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes a stored row that conflicts on a key before inserting, so
                // re-inserting an entry with a known autoId overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `PdfEntity` (`auto_id`,`pdf_id`,`pdf_name`,`pdf_src`,`collected`,`subject`,`is_new`,`grade`,`group_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every cached PDF entry.
                return "DELETE FROM PdfEntity";
            }
        };
    }
}
