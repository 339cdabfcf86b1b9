/*
 * Declares a check of whether an install result, possibly null, matches.
 */
package app.dynamic.installer.execute

import dynamic.install.result.InstallResult

interface OpDeducer {
    fun matches(result: InstallResult?): Boolean
}
