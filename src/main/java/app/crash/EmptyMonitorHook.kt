package app.crash

/**
 * No members are overridden, so all of a.t.a.f's defaults apply.
 */
class EmptyMonitorHook : a.t.a.f {
}
