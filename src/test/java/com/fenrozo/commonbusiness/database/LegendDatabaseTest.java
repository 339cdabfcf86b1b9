/*
 * Tests LegendDatabase's DAOs against a fresh in-memory Room database, built before each test and
 * closed after, so no rows carry over. Watch history must replace a row for the same item and list
 * rows newest first. A SolutionItem must keep its list, flag and embedded ContentText through a
 * round trip. An ItemDetailHolder must be found by its item id and removed by deleteAll.
 */
package com.fenrozo.commonbusiness.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.solution.HistoryEntity;
import app.cache.solution.ItemDetailHolder;
import app.db.solution.ContentText;
import app.db.solution.SolutionItem;

/** The local stores (C4, C5): the given DAO SQL against the schema LegendDatabase_Impl creates. */
@RunWith(RobolectricTestRunner.class)
public class LegendDatabaseTest {
    private LegendDatabase db;

    @Before
    public void open() {
        // An in-memory database lives only as long as it is open. allowMainThreadQueries lets the
        // tests call DAOs on the test thread, where Room otherwise refuses queries.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LegendDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Sets only the three fields the history test checks.
     */
    private static HistoryEntity history(long time, int type, long itemId) {
        HistoryEntity entity = new HistoryEntity();
        entity.timestamp = time;
        entity.type = type;
        entity.itemId = itemId;
        return entity;
    }

    @Test
    public void watchHistoryIsNewestFirstAndReplacesTheSameItem() {
        db.watchHistoryDao().insertAll(Arrays.asList(history(100, 2, 7), history(300, 1, 8)));
        // Item 7 again, at time 500. Two rows remain, so the row with 100 was replaced rather than
        // added. Item 7 comes first since 500 > 300.
        db.watchHistoryDao().insertAll(Collections.singletonList(history(500, 2, 7)));
        List<HistoryEntity> all = db.watchHistoryDao().getAll();
        assertEquals(2, all.size());
        assertEquals(7, all.get(0).itemId);
        assertEquals(500, all.get(0).timestamp);
        assertEquals(8, all.get(1).itemId);
        db.watchHistoryDao().deleteAll();
        assertTrue(db.watchHistoryDao().getAll().isEmpty());
    }

    @Test
    public void solutionItemRoundTripsItsColumnsAndEmbeddedText() {
        SolutionItem item = new SolutionItem();
        item.itemId = 42;
        item.version = 3;
        item.videos = Arrays.asList("v1", "v2");
        item.collected = true;
        item.bookName = "Algebra";
        // Of the ten ContentText arguments, only the answer is checked after reading back.
        item.contentText = new ContentText(2, 9, "question", "answer", null, null, null, null, null, null);
        db.solutionItemDao().insertAll(Collections.singletonList(item));

        SolutionItem read = db.solutionItemDao().findById(42);
        assertEquals(3, read.version);
        assertEquals(Arrays.asList("v1", "v2"), read.videos);
        assertEquals(Boolean.TRUE, read.collected);
        assertEquals("Algebra", read.bookName);
        assertEquals("answer", read.contentText.answer);
        // subjectId was never set, so it reads back as null.
        assertNull(read.subjectId);
        // A missing id yields null rather than an exception.
        assertNull(db.solutionItemDao().findById(43));

        // no embedded text: all ten columns NULL, read back as null
        SolutionItem plain = new SolutionItem();
        plain.itemId = 43;
        db.solutionItemDao().insertAll(Collections.singletonList(plain));
        assertNull(db.solutionItemDao().findById(43).contentText);
    }

    @Test
    public void searchDetailIsFoundByItem() {
        ItemDetailHolder holder = new ItemDetailHolder();
        holder.searchId = 5L;
        holder.image = "file:///q.jpg";
        // The item id is set through its setter; query(11) below looks the row up by it.
        holder.setItemId(11);
        db.solutionDao().insertAll(Collections.singletonList(holder));
        assertEquals(Long.valueOf(5), db.solutionDao().query(11).searchId);
        assertNull(db.solutionDao().query(12));
        // After deleteAll the same lookup must return null.
        db.solutionDao().deleteAll();
        assertNull(db.solutionDao().query(11));
    }
}
