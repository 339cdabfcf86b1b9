package app.home.recent

import app.db.AppDatabases

class CallbackBatchRunner(
    private val firstList: List<*>,
    private val secondList: List<*>,
    private val thirdList: List<*>,
    private val fourthList: List<*>

) : Runnable {
    override fun run() {
        // Writes all four lists inside a single database transaction
        AppDatabases.database?.a(Runnable {
            // A null store is skipped silently while the other lists are still written.
            AppDatabases.profile?.insertAll(firstList)
            AppDatabases.repository?.insertAll(secondList)
            AppDatabases.favoriteStore?.insertAll(thirdList)
            AppDatabases.settings?.insertAll(fourthList)
        })
    }
}
