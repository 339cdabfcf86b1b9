/*
 * Receives video start, end and block reports as maps of string details.
 */
package app.question.tracking

import java.util.HashMap

interface VideoReportObserver {
    fun reportBlock(extra: HashMap<String, String>)
    fun reportStart(extra: HashMap<String, String>)
    fun reportEnd(extra: HashMap<String, String>)
}
