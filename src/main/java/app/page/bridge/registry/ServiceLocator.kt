/*
 * Holds one shared ConfigRegistry, readable anywhere but replaceable only inside this object.
 */
package app.page.bridge.registry

object ServiceLocator {
    var service = ConfigRegistry()
        private set
}
