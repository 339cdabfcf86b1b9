/*
 * Two shared OpDeducer rules that decide from the previous result whether an executor runs:
 * ALWAYS_EXECUTE every time, FAIL_FALLBACK only when that result is null or unsuccessful.
 */
@file:JvmName("Deducers")

package app.dynamic.installer.execute

import dynamic.install.result.InstallResult

// 决定 OpExecutor 是否执行的判定器

val ALWAYS_EXECUTE: OpDeducer = object : OpDeducer {
    override fun matches(result: InstallResult?) = true

    override fun toString() = "ALWAYS_EXECUTE_DEDUCER"
}
val FAIL_FALLBACK: OpDeducer = object : OpDeducer {
    override fun matches(result: InstallResult?): Boolean = result == null || !result.success

    override fun toString() = "FAIL_FALLBACK_DEDUCER"
}
