package app.update2

import app.update.task.UpdateCallback

/**
 * Implements UpdateCallback with no body; the three flags are not stored.
 */
class DefaultUpdateOptions(isBackgroundChecking: Boolean, isAlarmChecking: Boolean, isSilentDownload: Boolean) :
    UpdateCallback
