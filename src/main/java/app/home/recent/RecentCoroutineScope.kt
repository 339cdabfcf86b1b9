package app.home.recent

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import t.a.o0_2

class RecentCoroutineScope : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = o0_2.a() + RecentManager.job
}
