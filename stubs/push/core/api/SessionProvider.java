// Stand-in for the push SDK's session provider interface.
package push.core.api;

public interface SessionProvider {
}
