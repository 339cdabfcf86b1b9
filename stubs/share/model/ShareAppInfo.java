// Stand-in for the share SDK's packaged-app entry (package, key, priority) read from its config.
package share.model;

public class ShareAppInfo {
    public String pkg;
    public String key;
    public int priority;
}
