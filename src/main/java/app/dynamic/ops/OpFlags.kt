/*
 * Tests flag bits against mask, and passes every flag when force is set.
 */
package app.dynamic.ops

internal class OpFlags(var mask: Int = 0, val force: Boolean = false) {

    fun isEnabled(flag: Int): Boolean {
        return force || (mask and flag) > 0;
    }
}
