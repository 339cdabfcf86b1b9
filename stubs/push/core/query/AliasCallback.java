// Stand-in for the push SDK's alias query callback (no members are called).
package push.core.query;

public interface AliasCallback {
}
