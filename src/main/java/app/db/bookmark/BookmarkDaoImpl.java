package app.db.bookmark;

import p0.t.c;
import p0.t.h;
import p0.t.l;
import p0.v.a.f;

public final class BookmarkDaoImpl implements ItemMarker {
    public BookmarkDaoImpl(final h localDb) {
        new c<BookmarkItemEntity>(localDb) {
            @Override
            public String c() {
                // A row that breaks a unique constraint replaces the existing row instead of
                // failing the insert.
                return "INSERT OR REPLACE INTO `BookmarkItemEntity` (`item_type`,`item_id`,`source_type`,`scene_type`,`order`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(final f stmt, final BookmarkItemEntity value) {
                // All five fields are bound as values with no null path. `order` is quoted in the
                // SQL because ORDER is a keyword.
                stmt.a(1, value.itemType);
                stmt.a(2, value.itemId);
                stmt.a(3, value.sourceType);
                stmt.a(4, value.sceneType);
                stmt.a(5, value.order);
            }
        };

        new l(localDb) {
            @Override
            public String c() {
                // This statement has no WHERE clause, so it removes every bookmark row.
                final String query = "DELETE FROM BookmarkItemEntity";
                return query;
            }
        };

        new l(localDb) {
            @Override
            public String c() {
                final String query = "DELETE FROM BookmarkItemEntity WHERE (item_id = ? & item_type = ? )  ";
                return query;
            }
        };
    }
}
