package app.db

import app.cache.solution.AiSolutionDao
import app.db.entity.UserDao
import app.cache.solution.SolutionDaoApi
import app.cache.solution.WatchHistoryDaoApi
import app.db.placeholder.SolutionItemDao
import com.fenrozo.commonbusiness.database.LegendDatabase

/**
 * Process-wide holders filled by UserDatabase.setActiveUser. They are null until its first call.
 */
object AppDatabases {
    var database: LegendDatabase? = null
    var repository: SolutionDaoApi? = null
    var memberStore: UserDao? = null
    var favoriteStore: SolutionItemDao? = null
    var settings: AiSolutionDao? = null
    var profile: WatchHistoryDaoApi? = null
}
