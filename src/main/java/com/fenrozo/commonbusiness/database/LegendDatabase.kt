/*
 * Declares the app's Room database as an abstract RoomDatabase with ten DAO accessors, covering
 * bookmarks, users, solution items, PDF entities, message center, solutions, online answers,
 * exercises, AI solutions and watch history.
 */
package com.fenrozo.commonbusiness.database

import androidx.room.RoomDatabase
import app.cache.solution.SolutionDaoApi
import app.db.entity.UserDao
import app.cache.exercise.ExerciseDaoApi
import app.cache.answer.OnlineAnswerDaoApi
import app.db.bookmark.BookmarkDao
import app.cache.solution.WatchHistoryDaoApi
import app.cache.message.MsgCenterDaoApi
import app.cache.pdf.PdfEntityDaoApi
import app.db.placeholder.SolutionItemDao
import app.cache.solution.AiSolutionDao

/**
 * Every accessor is abstract, so callers obtain DAOs only through an instance of a concrete
 * subclass of this database.
 */
abstract class LegendDatabase : RoomDatabase() {
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun userDao(): UserDao
    abstract fun solutionItemDao(): SolutionItemDao
    abstract fun pdfEntityDao(): PdfEntityDaoApi
    abstract fun msgCenterDao(): MsgCenterDaoApi
    abstract fun solutionDao(): SolutionDaoApi
    abstract fun onlineAnswerDao(): OnlineAnswerDaoApi
    abstract fun exerciseDao(): ExerciseDaoApi
    abstract fun aiSolutionDao(): AiSolutionDao
    abstract fun watchHistoryDao(): WatchHistoryDaoApi
}
