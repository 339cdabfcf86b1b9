// Stand-in for the push SDK's alias store (the device's alias per push channel).
package push.core.api;

public interface AliasStore {
}
