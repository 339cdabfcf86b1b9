// Stand-in for the push SDK's manifest checker: reads the app's manifest through the package
// manager and warns about each permission or component a vendor needs that is not declared.
package app.core.push.check;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;

import java.util.Arrays;
import java.util.List;

public final class ManifestChecker {
    private ManifestChecker() {
    }

    public static Bundle readMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkPermissions(Context context, String tag, String prefix, List<String> permissions) {
        boolean ok = true;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> declared = info.requestedPermissions == null ? java.util.Collections.<String>emptyList() : Arrays.asList(info.requestedPermissions);
            for (String p : permissions) {
                if (!declared.contains(p)) {
                    Logger.w(tag, prefix + " permission " + p + " is not declared");
                    ok = false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return ok;
    }

    public static boolean checkReceivers(Context context, String tag, String prefix, List<ComponentInfo> components) {
        return check(context, tag, prefix, components, 'r');
    }

    public static boolean checkServices(Context context, String tag, String prefix, List<ComponentInfo> components) {
        return check(context, tag, prefix, components, 's');
    }

    public static boolean checkActivities(Context context, String tag, String prefix, List<ComponentInfo> components) {
        return check(context, tag, prefix, components, 'a');
    }

    private static boolean check(Context context, String tag, String prefix, List<ComponentInfo> components, char kind) {
        boolean ok = true;
        PackageManager pm = context.getPackageManager();
        for (ComponentInfo c : components) {
            ComponentName name = new ComponentName(context.getPackageName(), c.name);
            try {
                if (kind == 'r') pm.getReceiverInfo(name, 0);
                else if (kind == 's') pm.getServiceInfo(name, 0);
                else pm.getActivityInfo(name, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.w(tag, prefix + " " + c.name + " is not declared in AndroidManifest.xml");
                ok = false;
            }
        }
        return ok;
    }
}
