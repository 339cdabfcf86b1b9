// Stand-in for the push SDK's task type (a Runnable run with a context).
package push.core.support;

public interface ContextTaskRunnable extends Runnable {
}
