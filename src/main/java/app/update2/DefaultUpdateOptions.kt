/*
 * Declares an UpdateCallback taking three flags that all default to false.
 */
package app.update2

import app.update.task.UpdateCallback

class DefaultUpdateOptions(isBackgroundChecking: Boolean = false, isAlarmChecking: Boolean = false, isSilentDownload: Boolean = false) :
    UpdateCallback
