/*
 * Tracks an executing reducer's job and start time; the default timeout is 120000 / 3 = 40000 ms.
 */
package app.dynamic.installer.execute

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job

internal class RunningOp(
    val op: OpReducer,
    val job: Job,
    val timeoutMs: Long = TimeUnit.MINUTES.toMillis(2) / 3,
) {
    val startTime: Long = System.currentTimeMillis()
}
