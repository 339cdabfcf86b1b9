/*
 * Opens one Room database file per user id and keeps the open one in a shared instance, then
 * publishes it and its DAOs into AppDatabases. switchUser is the entry point: for any user other
 * than "0" it first queues deletion of legend_0.db. It then calls setActiveUser, which opens a new
 * file only when the user id changes.
 */
package app.db

import android.content.Context
import androidx.room.Room
import app.base.BaseApplication
import app.common.threads.AppExecutors
import com.fenrozo.commonbusiness.database.LegendDatabase
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class UserDatabase(context: Context, val userId: String) {
    var database: LegendDatabase

    init {
        // Each user gets a separate file, so user 42 opens legend_42.db; a schema mismatch drops
        // and recreates the data instead of migrating it.
        val name = "legend_$userId.db"
        database = Room.databaseBuilder(context, LegendDatabase::class.java, name)
                .fallbackToDestructiveMigration().build()
    }

    companion object {
        var instance: UserDatabase? = null
        val lock = ReentrantLock()
        fun setActiveUser(userId: String) {
            // This is double-checked: the outer test skips the lock when this user is already
            // open, and the inner test repeats it because another thread may have switched while
            // this one waited.
            if (instance == null || instance?.userId != userId) {
                lock.withLock {
                    if (instance == null || instance?.userId != userId) {
                        instance?.database?.close()
                        instance = UserDatabase(BaseApplication.instance, userId)
                    }
                }
            }
            instance!!.run {
                AppDatabases.let {
                    it.database = database
                    it.solutionDao = database.solutionDao()
                    it.userDao = database.userDao()
                    it.aiSolutionDao = database.aiSolutionDao()
                    it.watchHistoryDao = database.watchHistoryDao()
                    // These DAO results are not stored; only the ones assigned to AppDatabases are
                    // kept.
                    database.bookmarkDao()
                    database.pdfEntityDao()
                    database.exerciseDao()
                    database.msgCenterDao()
                    it.solutionItemDao = database.solutionItemDao()
                    database.onlineAnswerDao()
                }
            }
        }

        fun switchUser(userId: String) {
            if (userId.trim() == "0") {
                //切回用户 "0" 时不删除现有 db
                setActiveUser("0")
            } else {
                // Any other user deletes legend_0.db asynchronously on the io executor while the new user's
                // database is set up.
                object : Runnable {
                    override fun run() {
                        BaseApplication.instance.deleteDatabase("legend_0.db")
                    }
                }.also {
                    AppExecutors.io.submit(it)
                }
                setActiveUser(userId)
            }
        }
    }
}
