package abr.network

import java.util.ArrayDeque
import java.util.concurrent.locks.ReentrantLock

/**
 * Keeps the recent download speeds the video data loader measures (bits per second) and estimates
 * the current network speed from them. currentSpeed caches the estimate; -1.0 means "not estimated
 * since the last sample".
 */
class NetworkSpeedManager private constructor() {

    /** Estimates a speed from the recent samples; -1.0 when there are none. */
    fun interface SpeedEstimator {
        fun estimate(sampleQueue: ArrayDeque<Double>, samples: Int): Double
    }

    val sampleQueue = ArrayDeque<Double>()

    /** How many samples are kept. */
    val samples = MAX_SAMPLES

    @Volatile
    var currentSpeed = -1.0

    @Volatile
    var lastSpeed = -1.0
        private set

    /** The mean of the kept samples. */
    val estimator = SpeedEstimator { queue, _ -> if (queue.isEmpty()) -1.0 else queue.average() }

    /** The newest sample alone. */
    val fallbackEstimator = SpeedEstimator { queue, _ -> queue.peekLast() ?: -1.0 }

    /** One finished download: [speedBps] measured over [bytes] in [costMs]. */
    fun reportDownload(speedBps: Double, bytes: Double, costMs: Long) {
        if (speedBps <= 0 || bytes <= 0 || costMs <= 0) return
        lock.lock()
        try {
            sampleQueue.addLast(speedBps)
            while (sampleQueue.size > samples) sampleQueue.removeFirst()
            lastSpeed = speedBps
            currentSpeed = -1.0
        } finally {
            lock.unlock()
        }
    }

    companion object {
        private const val MAX_SAMPLES = 10
        private val instance = NetworkSpeedManager()

        /** Guards the samples and the cached estimate. */
        val lock = ReentrantLock()

        fun getInstance(): NetworkSpeedManager = instance
    }
}
