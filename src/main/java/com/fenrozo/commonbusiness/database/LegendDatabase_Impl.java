/*
 * Opens the app's SQLite database through Room and hands out its DAOs. createOpenHelper wraps a
 * RoomOpenHelper whose delegate runs CREATE on a new database, drops every TABLES entry on a
 * destructive rebuild, and starts the invalidation tracker on each open. The tracker, the drop and
 * clearAllTables all use TABLES, so a new table needs its name there as well as its statements in
 * CREATE. Each DAO getter builds its DAO on the first call under the instance lock and returns
 * that same object afterwards.
 */
package com.fenrozo.commonbusiness.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.cache.answer.OnlineAnswerDaoApi;
import app.cache.answer.OnlineAnswerDao;
import app.cache.exercise.ExerciseDao;
import app.cache.exercise.ExerciseDaoApi;
import app.cache.message.MsgCenterDao;
import app.cache.message.MsgCenterDaoApi;
import app.cache.pdf.PdfEntityDao;
import app.cache.pdf.PdfEntityDaoApi;
import app.cache.solution.AiSolutionDao;
import app.cache.solution.AiSolutionDao_Impl;
import app.cache.solution.SolutionDaoApi;
import app.cache.solution.WatchHistoryDaoApi;
import app.cache.solution.SolutionDao;
import app.cache.solution.WatchHistoryDao;
import app.db.bookmark.BookmarkDaoImpl;
import app.db.bookmark.BookmarkDao;
import app.db.entity.UserDao;
import app.db.entity.UserDaoImpl;
import app.db.placeholder.SolutionItemDao;
import app.db.placeholder.SolutionItemDaoImpl;

/**
 * The class Room's annotation processor would generate for LegendDatabase (Room.databaseBuilder
 * looks it up by this name): the schema of the tables the DAOs write, and one DAO of each kind.
 */
public final class LegendDatabase_Impl extends LegendDatabase {
    /**
     * Every table name, in one list. A table created in CREATE but missing here would survive both
     * a drop and a clear, and its changes would not be tracked.
     */
    private static final String[] TABLES = {"BookmarkItemEntity", "user", "SolutionItemEntity", "PdfEntity",
            "msg_center", "SolutionEntity", "online_answer", "ExerciseListEntity", "TextBookEntity",
            "AiSolutionEntity", "WatchHistoryEntity"};

    /**
     * These run in order on a new database: 11 tables and 5 unique indexes, with each index after
     * the table it belongs to. Each statement uses IF NOT EXISTS, so running it where the object
     * already exists does nothing.
     */
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS `BookmarkItemEntity` (`item_type` INTEGER NOT NULL, `item_id` INTEGER NOT NULL, `source_type` INTEGER NOT NULL, `scene_type` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`item_type`, `item_id`))",
            "CREATE TABLE IF NOT EXISTS `user` (`user_id` INTEGER NOT NULL, `nick_name` TEXT, `avatar` TEXT, `gender` INTEGER NOT NULL, `phone` TEXT, `role` INTEGER NOT NULL, `intro` TEXT, `grade` INTEGER, `class` INTEGER, `board` INTEGER, `inbox_cursor` INTEGER NOT NULL, PRIMARY KEY(`user_id`))",
            "CREATE TABLE IF NOT EXISTS `SolutionItemEntity` (`item_id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `videos` TEXT, `collected` INTEGER, `subject` TEXT, `subject_id` INTEGER, `progress` INTEGER, `duration` INTEGER, `book_id` INTEGER, `book_name` TEXT, `chapter_id` INTEGER, `chapter_name` TEXT, `catalog_id` INTEGER, `exercise_name` TEXT, `item_no` INTEGER, `grade` INTEGER, `log_id` TEXT, `preload_size` INTEGER, `item_action` TEXT, `bundler_version` INTEGER, `bundler_item_id` INTEGER, `content` TEXT, `answer` TEXT, `hint` TEXT, `remark` TEXT, `v1_content` TEXT, `v1_answer` TEXT, `v1_hint` TEXT, `v1_remark` TEXT, PRIMARY KEY(`item_id`))",
            "CREATE TABLE IF NOT EXISTS `PdfEntity` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pdf_id` INTEGER, `pdf_name` TEXT, `pdf_src` TEXT, `collected` INTEGER NOT NULL, `subject` INTEGER, `is_new` INTEGER NOT NULL, `grade` INTEGER, `group_id` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `msg_center` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` INTEGER NOT NULL, `msg_type` INTEGER NOT NULL, `msg_status` INTEGER NOT NULL, `msg_create_time` INTEGER NOT NULL, `msg_cursor` INTEGER NOT NULL, `msg_body` TEXT)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_msg_center_msg_id` ON `msg_center` (`msg_id`)",
            "CREATE TABLE IF NOT EXISTS `SolutionEntity` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `search_id` INTEGER, `image` TEXT, `item_id` INTEGER NOT NULL, `indexInResponse` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `online_answer` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question_id` INTEGER NOT NULL, `list_title` TEXT, `submit_time` INTEGER NOT NULL, `answer_time` INTEGER NOT NULL, `answer_type` INTEGER NOT NULL, `question_status` INTEGER NOT NULL, `question_img_url` TEXT, `item_id` INTEGER NOT NULL, `has_read` INTEGER NOT NULL, `list_subtitle` TEXT, `show_share` INTEGER NOT NULL, `answer_body` TEXT)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_online_answer_question_id` ON `online_answer` (`question_id`)",
            "CREATE TABLE IF NOT EXISTS `ExerciseListEntity` (`catalog_id` INTEGER NOT NULL, `item_list` TEXT, PRIMARY KEY(`catalog_id`))",
            "CREATE TABLE IF NOT EXISTS `TextBookEntity` (`book_id` INTEGER NOT NULL, `book_entity` TEXT, PRIMARY KEY(`book_id`))",
            "CREATE TABLE IF NOT EXISTS `AiSolutionEntity` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `formula_id` INTEGER, `formula_text` TEXT, `answer_text` TEXT, `image` TEXT, `create_time` INTEGER, `solutions` TEXT, `item_action` TEXT, `collected` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_AiSolutionEntity_formula_id` ON `AiSolutionEntity` (`formula_id`)",
            "CREATE TABLE IF NOT EXISTS `WatchHistoryEntity` (`auto_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `history_type` INTEGER NOT NULL, `item_id` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_WatchHistoryEntity_history_type_item_id` ON `WatchHistoryEntity` (`history_type`, `item_id`)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_SolutionEntity_item_id` ON `SolutionEntity` (`item_id`)",
    };

    /**
     * When a stored database has another version, Room migrates it with the configuration's
     * migrations or, if the configuration allows it, drops and recreates every table.
     */
    private static final int VERSION = 1;

    /**
     * Each DAO is built lazily by its getter; the fields are volatile and written only inside the
     * synchronized getters.
     */
    private volatile BookmarkDaoImpl bookmarkItems;
    private volatile UserDaoImpl users;
    private volatile SolutionItemDaoImpl solutionItems;
    private volatile PdfEntityDao pdfs;
    private volatile MsgCenterDao messages;
    private volatile SolutionDao searchDetails;
    private volatile OnlineAnswerDao answers;
    private volatile ExerciseDao exercises;
    private volatile AiSolutionDao_Impl aiSolutions;
    private volatile WatchHistoryDao watchHistory;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(VERSION) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // Dropping a table in SQLite also drops its indexes, so only table names are
                // needed here.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened database for this instance, then sets up change tracking on it;
                // this runs on every open, not only the first.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Every opened schema is reported valid, and no table is compared with an expected
                // shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The same identity string is passed as both the identity and the legacy hash. Room
        // records it in the database and compares it on each open, so changing it without a
        // version change makes Room refuse an existing file.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, delegate, "legend-v1", "legend-v1");
        // The helper takes the database file name from the configuration and uses RoomOpenHelper
        // as its callback, so creation, upgrade and open all go through the delegate above.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so only the names in TABLES are tracked for change
        // notifications.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, java.util.Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless main-thread queries were allowed when the
        // database was built.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes run in one transaction: either every table is emptied, or, if a
            // statement throws, endTransaction rolls back and none is.
            beginTransaction();
            for (String table : TABLES) {
                // CREATE declares no foreign keys, so the order of the deletes does not matter.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public synchronized BookmarkDao bookmarkDao() {
        // The getter is synchronized on the database, so concurrent first calls build one DAO and
        // every later call returns that same object.
        if (bookmarkItems == null) bookmarkItems = new BookmarkDaoImpl(this);
        return bookmarkItems;
    }

    @Override
    public synchronized UserDao userDao() {
        if (users == null) users = new UserDaoImpl(this);
        return users;
    }

    @Override
    public synchronized SolutionItemDao solutionItemDao() {
        if (solutionItems == null) solutionItems = new SolutionItemDaoImpl(this);
        return solutionItems;
    }

    @Override
    public synchronized PdfEntityDaoApi pdfEntityDao() {
        if (pdfs == null) pdfs = new PdfEntityDao(this);
        return pdfs;
    }

    @Override
    public synchronized MsgCenterDaoApi msgCenterDao() {
        if (messages == null) messages = new MsgCenterDao(this);
        return messages;
    }

    @Override
    public synchronized SolutionDaoApi solutionDao() {
        // Like every getter here, this stores the concrete DAO but returns it under the type the
        // database declares.
        if (searchDetails == null) searchDetails = new SolutionDao(this);
        return searchDetails;
    }

    @Override
    public synchronized OnlineAnswerDaoApi onlineAnswerDao() {
        if (answers == null) answers = new OnlineAnswerDao(this);
        return answers;
    }

    @Override
    public synchronized ExerciseDaoApi exerciseDao() {
        if (exercises == null) exercises = new ExerciseDao(this);
        return exercises;
    }

    @Override
    public synchronized AiSolutionDao aiSolutionDao() {
        if (aiSolutions == null) aiSolutions = new AiSolutionDao_Impl(this);
        return aiSolutions;
    }

    @Override
    public synchronized WatchHistoryDaoApi watchHistoryDao() {
        if (watchHistory == null) watchHistory = new WatchHistoryDao(this);
        return watchHistory;
    }
}
