package app.crash

import app.image.monitor.ImageMonitor

/**
 * No members are overridden, so all of ImageMonitor.Hook's defaults apply.
 */
class EmptyMonitorHook : ImageMonitor.Hook {
}
