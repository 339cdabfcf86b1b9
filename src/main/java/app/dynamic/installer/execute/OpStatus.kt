/*
 * Lists an op's stages: initial, running and complete.
 */
package app.dynamic.installer.execute

enum class OpStatus {
    INIT, RUNNING, COMPLETE
}
