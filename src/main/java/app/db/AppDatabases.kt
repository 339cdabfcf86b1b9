/*
 * Holds the active user's Room database and some of its DAOs as shared, nullable globals.
 * UserDatabase.setActiveUser fills them in, and until it first runs they stay null.
 */
package app.db

import app.cache.solution.AiSolutionDao
import app.db.entity.UserDao
import app.cache.solution.SolutionDaoApi
import app.cache.solution.WatchHistoryDaoApi
import app.db.placeholder.SolutionItemDao
import com.fenrozo.commonbusiness.database.LegendDatabase

object AppDatabases {
    var database: LegendDatabase? = null
    var solutionDao: SolutionDaoApi? = null
    var userDao: UserDao? = null
    var solutionItemDao: SolutionItemDao? = null
    var aiSolutionDao: AiSolutionDao? = null
    var watchHistoryDao: WatchHistoryDaoApi? = null
}
