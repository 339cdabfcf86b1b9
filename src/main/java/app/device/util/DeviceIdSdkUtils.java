/*
 * Static helpers that look up host configuration from a service registry, pick and cache an
 * identity info provider by Android API level, start a keep-alive foreground service, post raw
 * bytes to a URL and return the reply, and read SIM card ICCIDs. The helpers do not call each
 * other. Only getInfoProvider reads and writes shared static state.
 */
package app.device.util;

import android.content.Context;
import android.content.Intent;
import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import java.util.List;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.common.network.ApiResponse;
import app.common.network.body.ByteRequestBody;
import app.common.network.body.ResponseBody;
import app.common.network.header.HttpHeader;
import app.common.request.factory.ApiFactory;
import app.sdk.base.host.config.HostConfigService;
import app.sdk.base.identity.provider.DeviceIdProvider;
import app.sdk.base.identity.provider.InfoProvider;
import app.sdk.base.identity.provider.impl.LegacyIdProvider;
import app.sdk.base.identity.provider.impl.MarshmallowIdProvider;
import app.sdk.base.identity.provider.impl.OreoIdProvider;
import app.sdk.base.service.registry.ServiceRegistry;
import com.bytedance.push.alive.ForegroundService;
import com.ss.sys.network.api.UploadApi;

/**
 * Device-id, host-config, keep-alive and upload helpers of the SDKs the decompiler merged into
 * DeviceUtils, moved apart; nothing in the app calls them.
 */
public class DeviceIdSdkUtils {
    /**
     * Cache filled lazily by getInfoProvider. Because it is public, code that assigns it first
     * decides which provider is returned.
     */
    public static InfoProvider infoProvider;
    public static DeviceIdProvider idSource;

    public static HostConfigService getHostConfig()
    {
        return ServiceRegistry.getService(HostConfigService.class);
    }

    public static InfoProvider getInfoProvider()
    {
        // Reads the field once, so the null check and the return use the same value.
        InfoProvider provider = infoProvider;
        if (provider != null)
            return provider;
        // API 26 and above gets the Oreo provider, 23 to 25 the Marshmallow one, and anything
        // lower the legacy one. For example, SDK 24 yields a MarshmallowIdProvider, which is then
        // cached.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 26)
            infoProvider = new OreoIdProvider();
        else if (sdk >= 23)
            infoProvider = new MarshmallowIdProvider();
        else
            infoProvider = new LegacyIdProvider();
        return infoProvider;
    }

    public static void startKeepAliveService(Context paramContext)
    {
        try
        {
            // Targets the service through the application context. The two extras ask it to do a
            // scheduled start of type 1. Any exception is swallowed, so a failed start goes
            // unnoticed.
            Intent intent = new Intent(paramContext.getApplicationContext(), ForegroundService.class);
            intent.putExtra("do_schedule_start", true);
            intent.putExtra("do_schedule_start_type", 1);
            paramContext.startService(intent);
        }
        catch (Exception ex)
        {
        }
    }

    public static String postBytes(String url, byte[] data) {
        InputStream stream = null;
        ByteArrayOutputStream output = null;
        String result;
        try {
            ArrayList<HttpHeader> headers = new ArrayList<>();
            // Sends a synchronous upload with an empty header list and the data as an octet-stream
            // body, using the same URL as base and target.
            ApiResponse response = ApiFactory.forBaseUrl(url).create(UploadApi.class)
                    .upload(url, headers, new ByteRequestBody("application/octet-stream", data)).execute();
            int code = response.raw.code;
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            stream = ((ResponseBody) response.body).openStream();
            // Copies the body in chunks of up to 1024 bytes and stops when read returns 0 or -1.
            while (true) {
                int read = stream.read(buffer, 0, 1024);
                if (read <= 0)
                    break;
                output.write(buffer, 0, read);
            }
            // Only status 200 returns the body, decoded with the platform default charset. Any
            // other status still reads the body but returns JSON such as {"code":404}.
            result = code != 200 ? String.format("{\"code\":%d}", Integer.valueOf(code)) : new String(output.toByteArray());
        } catch (Throwable t) {
            // Any failure, including a network error, yields an empty string. The finally block
            // still closes whichever streams were opened.
            return "";
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable t) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable t) {
                }
            }
        }
        return result;
    }

    /**
     * 获取sim卡iccid
     * @param context  上下文Context
     * @return String[] 当前手机SIM卡的iccID
     */
    @SuppressLint("HardwareIds")
    public static String[] getSimIccIds(Context context) {
        if (context == null)
            return null;
        String[] iccids = null;
        DeviceEnv.prepare();
        try {
            // On API 22 and above there is one entry per active subscription. Older devices get a
            // one-element array holding the SIM serial, which may be null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager sm = SubscriptionManager.from(context);
                final List<SubscriptionInfo> infos = sm.getActiveSubscriptionInfoList();
                // No active SIM returns null, not an empty array.
                if (infos == null || infos.isEmpty()) {
                    return null;
                }
                iccids = new String[infos.size()];
                for (int i = 0; i < infos.size(); i++) {
                    iccids[i] = infos.get(i).getIccId();
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                iccids = new String[1];
                iccids[0] = telephonyManager.getSimSerialNumber();
            }
        } catch (Throwable th) {
            // Errors are printed and swallowed. The result is null if the failure came before
            // allocation, or an array whose unfilled slots stay null if it came mid-loop.
            th.printStackTrace();
        }

        return iccids;
    }

}
