/*
 * Keeps one process-wide BitrateSettings slot, which stays null until some caller assigns it.
 */
package app.video.bitrate.config

import common.bitrate.selector.settings.BitrateSettings

object BitrateConfigHolder {
    var settings: BitrateSettings? = null
}
