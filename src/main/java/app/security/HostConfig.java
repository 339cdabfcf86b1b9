/*
 * Holds a host group's settings: a label, an enabled flag, a timeout and a thread-safe host set
 * seeded from the base URL's domain, which callers can extend.
 */
package app.security;

import app.common.env.Environment;
import app.device.util.DomainUtils;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HostConfig {
	public String label;
	public Set<String> hosts = new CopyOnWriteArraySet<>();
	public boolean enabled = false;
	/**
	 * 10 * 60 * 1000 evaluates to 600000 milliseconds.
	 */
	public long timeoutMillis = 10 * 60 * 1000; //default to 10 minutes
	public String baseUrl;

	public HostConfig() {
		StringBuilder builder = new StringBuilder().append("https://");
		Environment.initialize();
		this.baseUrl = builder.append("service.example").toString();
		//host retrieved from config URL
		String configHost = DomainUtils.extractDomain(this.baseUrl);
		if(configHost != null){
			this.hosts.add(configHost);
		}
	}

	public void reset() {}

	public void addHosts(Collection<String> hosts) {
		// Null or empty collections leave the set unchanged.
		if(hosts != null && hosts.size() > 0){
			this.hosts.addAll(hosts);
		}
	}
}
