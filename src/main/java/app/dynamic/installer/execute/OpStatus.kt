package app.dynamic.installer.execute

/**
 * Op lifecycle states, declared in order: INIT, RUNNING, then COMPLETE.
 */
internal enum class OpStatus {
    INIT, RUNNING, COMPLETE
}
