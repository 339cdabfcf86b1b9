/*
 * Process-wide static flags and a synchronized set of active hosts, visible to all threads.
 */
package app.security;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SharedState {
	public static volatile boolean enabled = true;
	public static volatile boolean paused = false;
	public static Set<String> activeHosts = Collections.synchronizedSet(new HashSet<String>());
}
