/*
 * Launches on the main dispatcher as children of RecentManager.job, which is read anew on each
 * access.
 */
package app.home.recent

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class RecentCoroutineScope : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + RecentManager.job
}
