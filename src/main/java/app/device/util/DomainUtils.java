package app.device.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The registrable domain of a URL (moved here from DeviceUtils, whose other helpers need SDKs that
 * are not in the build).
 */
public class DomainUtils {
    public static String extractDomain(String url) {
        try {
            String host = new URL(url).getHost().toLowerCase();// 获取URL的主机
            // 获取主机的域名部分
            String topLevelDomain = "\\.com\\.cn|\\.net\\.cn|\\.org\\.cn|\\.gov\\.cn|\\.com|\\.net|\\.cn|\\.org|\\.cc|\\.me|\\.tel|"
                    + "\\.mobi|\\.asia|\\.biz|\\.info|\\.name|\\.tv|\\.hk|\\.公司|\\.中国|\\.网络|\\.ly";

            Pattern pattern = Pattern.compile("[^\\.]+(" + topLevelDomain + ")$");
            Matcher matcher = pattern.matcher(host);
            if (matcher.find())
                return matcher.group();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
