package com.fenrozo.commonbusiness.database

import androidx.room.RoomDatabase
import app.cache.solution.ChapterSinkSlot
import app.db.entity.Entity
import app.cache.exercise.ExerciseDaoApi
import app.cache.answer.AnswerListItem
import app.db.bookmark.ItemMarker
import app.cache.solution.ItemSinkSlot
import app.cache.message.MsgListItem
import app.cache.pdf.PdfMarker
import app.db.placeholder.ReservedMarker
import app.cache.solution.AiSolutionDao

/**
 * Room generates the concrete subclass; each abstract accessor returns an implementation of its
 * declared return type, built from that type's annotations.
 */
abstract class LegendDatabase : RoomDatabase() {
    abstract fun searchDao(): ItemMarker
    abstract fun cacheDao(): Entity
    abstract fun draftDao(): ReservedMarker
    abstract fun userDao(): PdfMarker
    abstract fun historyDao(): MsgListItem
    abstract fun channelDao(): ChapterSinkSlot
    abstract fun commentDao(): AnswerListItem
    abstract fun feedDao(): ExerciseDaoApi
    abstract fun bookmarkDao(): AiSolutionDao
    abstract fun settingsDao(): ItemSinkSlot
}
