// Stand-in for the JS bridge SDK's module base class: a bridge module whose @BridgeMethod methods
// a page calls (the SDK's PageBridge registers them); the base adds no members the app calls.
package app.bridge;

public abstract class BaseBridge {
}
