// Stand-in for the share SDK's file naming helper: a stable positive id for a URL's downloaded file in
// a folder (the same URL and folder always give the same name).
package share.util;

public class FileNameHelper {
    public static long hashFileName(String url, String dir) {
        long h = 1125899906842597L;
        String key = String.valueOf(dir) + "|" + String.valueOf(url);
        for (int i = 0; i < key.length(); i++) {
            h = 31 * h + key.charAt(i);
        }
        return h & Long.MAX_VALUE;
    }
}
