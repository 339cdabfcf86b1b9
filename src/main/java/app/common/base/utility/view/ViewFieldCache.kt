package app.common.base.utility.view

import java.lang.reflect.Field

/** Hidden view fields found by reflection once and kept for later reads. */
object ViewFieldCache {
    var attachInfoField: Field? = null
    var stableInsetsField: Field? = null
}
