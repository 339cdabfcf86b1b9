package app.db

import app.cache.solution.AiSolutionDao
import app.db.entity.Entity
import app.cache.solution.ChapterSinkSlot
import app.cache.solution.ItemSinkSlot
import app.db.placeholder.ReservedMarker
import com.fenrozo.commonbusiness.database.LegendDatabase

/**
 * Process-wide holders filled by UserDatabase.setActiveUser. They are null until its first call.
 */
object AppDatabases {
    var database: LegendDatabase? = null
    var repository: ChapterSinkSlot? = null
    var memberStore: Entity? = null
    var favoriteStore: ReservedMarker? = null
    var settings: AiSolutionDao? = null
    var profile: ItemSinkSlot? = null
}
