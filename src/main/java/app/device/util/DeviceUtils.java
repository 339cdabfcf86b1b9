/*
 * Gathers device facts for reporting, and wraps logging, event sending and a few window and video
 * helpers, all as static methods. Hardware identifiers come from platform services, from
 * reflection and from files under /proc and /sys. getDeviceIdsJson builds per-slot JSON through
 * buildSlotJson, and hasValidIds checks whether any entry ended up with an id. Event helpers
 * funnel into sendEventInternal, which starts one EventSendThread per call, while the report
 * helpers build JSON and pass it to ShareUtils or to the monitor from getSdkMonitor. Most methods
 * catch their own exceptions and answer with null, an empty string, -1 or "N/A" instead of
 * throwing.
 */
package app.device.util;

import app.config.AppConfig;
import app.config.AppRegistry;
import app.share.support.ShareUtils;
import app.log.impl.DebugLogger;
import app.log.impl.Logger2;
import app.sdk.base.event.sender.EventSendThread;
import app.security.StringPair;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoRef;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {
    public static Context appContext;
    public static int maxRetryCount;
    public static int retryCount;
    public static boolean debugEnabled;
    public static boolean traceEnabled;

    /**
     * Drops the event when the category or tag is empty. Otherwise each call starts its own
     * EventSendThread, so the caller returns without waiting for the send.
     */
    public static void sendEventInternal(Context paramContext, String paramString1, String paramString2, String paramString3, long paramLong1, long paramLong2, JSONObject paramJSONObject)
    {
        if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)))
          return;
        new EventSendThread(paramString1, paramString2, paramString3, paramLong1, paramLong2, paramJSONObject, paramContext).start();
    }

    /**
     * Does nothing for null and swallows an IOException on close, so it can sit in a finally block
     * without masking an earlier exception.
     */
    public static void closeQuietly(Closeable paramCloseable)
    {
        if (paramCloseable == null)
            return;
        try
        {
            paramCloseable.close();
            return;
        }
        catch (IOException localIOException)
        {
        }
    }

    /**
     * Same contract as closeQuietly, but for a ZipFile: null is ignored and an IOException on
     * close is swallowed.
     */
    public static void closeZipFile(ZipFile paramZipFile)
    {
        if (paramZipFile == null)
            return;
        try
        {
            paramZipFile.close();
            return;
        }
        catch (IOException localIOException)
        {
        }
    }

    /**
     * Scans TelephonyManager's declared methods for the first overload with the given name that
     * takes at least one parameter, and returns its parameter types. If only zero-argument
     * overloads match, the last one's empty array comes back. If none match or reflection fails,
     * the result is null, which getMethod in getDeviceIdBySlot treats as an empty parameter list.
     */
    public static Class[] findMethodParameterTypes(String paramString)
    {
        Class[] arrayOfClass = null;
        try
        {
            Method[] arrayOfMethod = TelephonyManager.class.getDeclaredMethods();
            int i = arrayOfMethod.length;
            int j = 0;
            while (j < i)
            {
                Method localMethod = arrayOfMethod[j];
                if (paramString.equals(localMethod.getName()))
                {
                    arrayOfClass = localMethod.getParameterTypes();
                    if (arrayOfClass.length >= 1)
                    {
                        new StringBuilder("length:").append(arrayOfClass.length);
                        return arrayOfClass;
                    }
                }
                j += 1;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            localException.getMessage();
        }
        return arrayOfClass;
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it meets an Activity. A null
     * context, or a context at the bottom of the chain that is not a wrapper, ends the loop with
     * null.
     */
    public static Activity unwrapActivity(Context paramContext)
    {
        while ((paramContext instanceof ContextWrapper))
        {
            if ((paramContext instanceof Activity))
                return (Activity)paramContext;
            paramContext = ((ContextWrapper)paramContext).getBaseContext();
        }
        return null;
    }

    /**
     * Ignores a null activity or window, and otherwise hands the window and its decor view to
     * applySystemUiFlags.
     */
    public static void enterImmersiveMode(Activity activity)
    {
        if (activity == null)
            return;
        Window w = activity.getWindow();
        if (w == null)
            return;
        // 514: hide the navigation bar and lay out behind it
        applySystemUiFlags(w, w.getDecorView(), 514);
    }

    /**
     * Sets the decor view's system UI visibility to the immersive defaults combined with the
     * caller's flags; a null window or view makes it do nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void applySystemUiFlags(Window window, View view, int flags)
    {
        if (window != null && view != null)
        {
            // The window-level FLAG_FULLSCREEN is cleared first, so that fullscreen is driven only
            // by the view's system UI flags set below.
            if (hasFullscreenFlag(window))
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int systemUiVisibility = view.getSystemUiVisibility();
            // fullscreen, full-screen layout and sticky immersive mode, plus the given flags
            int visibility = 5124;
            // 0x1404 equals 5124, so the result is always 0x1404 ORed with flags. For 514 (0x202)
            // it becomes 0x1606, which is 5638.
            if (flags != 0)
                visibility = 0x1404 | flags;
            // Skips the call when the view already carries exactly this value.
            if (systemUiVisibility != visibility)
                view.setSystemUiVisibility(visibility);
        }
    }

    /**
     * 获取当前连接到的wifi的wifiinfo
     * */
    public static WifiInfo getWifiInfo(Context paramContext){
        // Returns the connection info only while the Wi-Fi network reports CONNECTED and an SSID
        // is present. In any other case it returns null, including when a service lookup or call
        // throws, such as on a null NetworkInfo.
        if(paramContext == null)
            return null;
        try {
            WifiInfo w = ((WifiManager)paramContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            ConnectivityManager cm = (ConnectivityManager)paramContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()== NetworkInfo.State.CONNECTED && w.getSSID()!=null)
                return w;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the Wi-Fi connection's MAC first and accepts it unless it is empty or the fixed
     * 02:00:00:00:00:00 value. Otherwise it scans the network interfaces and returns the address
     * of the one named by getWifiInterfaceName. If no interface matches or the scan throws, the
     * first value comes back as is, which may be null or that fixed value.
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        Object macAddress = info != null ? info.getMacAddress() : null;
        if(!"02:00:00:00:00:00".equals(macAddress) && !TextUtils.isEmpty((CharSequence)macAddress))
            return (String)macAddress;
        try {
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            String wlan0Sign =  getWifiInterfaceName();

            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface)en.nextElement();
                byte[] tmp = networkInterface.getHardwareAddress();
                // Interfaces with no hardware address, or an empty one, are skipped.
                if (tmp != null && tmp.length != 0) {
                    StringBuilder buf = new StringBuilder();
                    int length = tmp.length;
                    // Each byte becomes two uppercase hex digits plus a colon, and %02X prints
                    // negative bytes as unsigned. For example, bytes {0x0A, (byte)0xF3} give
                    // "0A:F3:", and the trailing colon is removed just below.
                    for(int index = 0; index < length; ++index) {
                        byte b = tmp[index];
                        buf.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
                    }
                    if(buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    String tmpMac = buf.toString();
                    // Only the interface whose name matches the Wi-Fi interface name is returned;
                    // the strings built for other interfaces are discarded.
                    if(networkInterface.getName().equals(wlan0Sign)) {
                        return tmpMac;
                    }
                }
            }
            return (String)macAddress;
        } catch (Exception ex) {
            ex.printStackTrace();
            return (String)macAddress;
        }
    }

    /**
     * Asks the advertising ID library for the current ID and returns null when it is absent or the
     * call fails. A missing library (ClassNotFoundException or NoClassDefFoundError) is swallowed
     * without a stack trace. The library call must not run on the main thread; if it does, the
     * resulting exception also ends in null here.
     */
    public static String getAdvertisingId(Context context) {
        String str = null;
        try
        {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null)
                str = info.getId();
        } catch (Throwable throwable)
        {
            if (!(throwable instanceof ClassNotFoundException) && !(throwable instanceof NoClassDefFoundError))
            {
                throwable.printStackTrace();
            }
        }
        return str;
    }

    /**
     * On API 26 and up it reads the MEID and IMEI of slots 0 and 1 in four separate try blocks. A
     * SecurityException or a missing slot on one read therefore leaves the other reads intact.
     * Below API 26 both slots are read through getDeviceIdBySlot and tagged "unknown". Empty ids
     * still add empty objects, so the array's length says nothing about success; use hasValidIds
     * for that.
     */
    public static JSONArray getDeviceIdsJson(Context context) throws JSONException {
        JSONArray array = new JSONArray();
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try
            {
                array.put(buildSlotJson(manager.getMeid(0), 0, "meid"));
            }catch (Exception localException1)
            {
                localException1.printStackTrace();
            }
            try
            {
                array.put(buildSlotJson(manager.getMeid(1), 1, "meid"));
            }catch (Exception localException2)
            {
                localException2.printStackTrace();
            }
            try
            {
                array.put(buildSlotJson(manager.getImei(0), 0, "imei"));
            }catch (Exception localException3)
            {
                localException3.printStackTrace();
            }
            try
            {
                array.put(buildSlotJson(manager.getImei(1), 1, "imei"));
            }catch (Exception localException4)
            {
                localException4.printStackTrace();
            }
        }else{
            array.put(buildSlotJson(getDeviceIdBySlot(context, 0), 0, "unknown"));
            array.put(buildSlotJson(getDeviceIdBySlot(context, 1), 1, "unknown"));
        }
        return array;
    }

    /**
     * Calls TelephonyManager.getDeviceId through reflection, with the slot as argument and the
     * parameter types found by findMethodParameterTypes. A negative slot, a missing method or any
     * failure during the call yields null. The cast below expects the method to return a String.
     */
    public static String getDeviceIdBySlot(Context context,int slot){
        Object result = null;
        try
        {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = (manager.getClass()).getMethod("getDeviceId", findMethodParameterTypes("getDeviceId"));
            if (slot >= 0)
                result = method.invoke(manager, slot);
        }catch (Exception e)
        {
            e.printStackTrace();
            e.getMessage();
        }
        String deviceId = (String)result;
        new StringBuilder("getDeviceId  deviceId=").append(deviceId);
        return deviceId;
    }

    /**
     * Returns an empty JSONObject when the id is empty, so callers can add the result
     * unconditionally. For example, ("123", 1, "imei") gives
     * {"id":"123","slot_index":1,"type":"imei"}.
     */
    public static JSONObject buildSlotJson(String deviceId, int slot, String type) throws JSONException {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(deviceId)){
            json.put("id", deviceId);
            json.put("slot_index", slot);
            json.put("type", type);
        }
        return json;
    }



    /**
     * Reads the wifi.interface system property through reflection on SystemProperties, passing
     * "wlan0" as the default. The same "wlan0" is returned if the reflection fails.
     */
    public static String getWifiInterfaceName(){
        String wifiName = "wlan0";
        try {
            wifiName = (String)Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class,String.class}).invoke(null, new Object[]{"wifi.interface",wifiName});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiName;
    }

    /**
     * True only when the package manager resolves at least one broadcast receiver for the intent.
     * A null context, intent or package manager gives false.
     */
    public static boolean hasBroadcastReceiver(Context paramContext, Intent paramIntent)
    {
        boolean bool = false;
        if ((paramContext != null) && (paramIntent != null))
        {
            PackageManager localPackageManager = paramContext.getPackageManager();
            if (localPackageManager == null)
                return false;
            List<ResolveInfo> localList = localPackageManager.queryBroadcastReceivers(paramIntent, 0);
            if ((localList != null) && (localList.size() > 0))
                bool = true;
        }
        return bool;
    }

    /**
     * Joins tag and message as "tag: message" and logs it at debug level under the fixed tag
     * DYNAMICS_LOG. Nothing is logged unless DebugLogger is enabled and has a delegate.
     */
    public static final void logDynamics(String paramString1, String paramString2)
    {
        paramString1 = paramString1 + ": " + paramString2;
        if(DebugLogger.INSTANCE.getEnabled())
        {
            Logger2 logger2 = DebugLogger.INSTANCE.getDelegate();
            if(logger2 != null) {
                logger2.debug("DYNAMICS_LOG",paramString1);
            }
        }
    }

    /**
     * Bit 0x1 of the mask blanks the first argument and bit 0x2 blanks the second before
     * delegating. A mask of 3 therefore logs just ": ".
     */
    public static void logDynamicsDefaulted(String paramString1, String paramString2, int paramInt)
    {
        if ((paramInt & 0x1) != 0)
            paramString1 = "";
        if ((paramInt & 0x2) != 0)
            paramString2 = "";
        logDynamics(paramString1, paramString2);
    }

    /**
     * Logs at info level despite its name, because no exception is passed; it takes exactly the
     * same path as logInfo below.
     */
    public static void logException(String tag, String message)
    {
        logException(tag, message, null, 0);
    }

    public static void logInfo(String tag, String message)
    {
        logException(tag, message, null, 0);
    }

    /**
     * Bit 0x2 of the mask blanks the message and bit 0x4 drops the exception; bit 0x1 has no
     * effect here. If an exception remains, the line goes to the delegate's error level with the
     * throwable attached; otherwise it goes to info level. Both paths need DebugLogger enabled and
     * a non-null delegate. For example, ("A", "b", e, 4) logs "A: b" at info level.
     */
    public static void logException(String paramString1, String paramString2, Exception paramException, int paramInt)
    {
        if ((paramInt & 0x2) != 0)
            paramString2 = "";
        if ((paramInt & 0x4) != 0)
            paramException = null;
        if (paramException != null)
        {
            paramString1 = paramString1 + ": " + paramString2;
            if(DebugLogger.INSTANCE.getEnabled())
            {
                Logger2 logger2 = DebugLogger.INSTANCE.getDelegate();
                if(logger2 != null) {
                    logger2.error("DYNAMICS_LOG",paramString1,paramException);
                }
            }
        }else
        {
            paramString1 = paramString1 + ": " + paramString2;
            if(DebugLogger.INSTANCE.getEnabled())
            {
                Logger2 logger2 = DebugLogger.INSTANCE.getDelegate();
                if(logger2 != null) {
                    logger2.info("DYNAMICS_LOG",paramString1);
                }
            }
        }
    }

    /**
     * Uses Build.getSerial only when both the device and the app's targetSdkVersion are API 26 or
     * higher, falling back to Build.SERIAL. A null context returns null; with any context the
     * result is a string, and it is "" when no serial is found.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceSerial(Context context)
    {
        if (context == null)
            return null;
        String serial = null;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O))
            try
            {
                serial = Build.getSerial();
            } catch (SecurityException ex)
            {
                // no permission to read the serial; fall back to Build.SERIAL below
            }
        // "unknown" counts as missing, the same as empty, both here and in the final check.
        if ((TextUtils.isEmpty(serial)) || (TextUtils.equals(serial, "unknown")))
            serial = Build.SERIAL;
        if ((TextUtils.isEmpty(serial)) || (TextUtils.equals(serial, "unknown")))
            serial = "";
        return serial;
    }

    /**
     * Reads a string stored at the end of a file, located by a two-byte length in the file's last
     * two bytes. A length of 0 returns null. A length larger than the bytes before it, or a file
     * shorter than two bytes, makes seek throw an IOException that propagates. The bytes are
     * decoded with the platform default charset, and the file is closed in every case.
     */
    public static String readFooterString(String path) throws IOException
    {
        RandomAccessFile raf = new RandomAccessFile(path, "r");
        try
        {
            // the last two bytes hold the little-endian length of the string stored right before them
            long lengthOffset = raf.length() - 2L;
            raf.seek(lengthOffset);
            // The low byte comes first and the high byte is shifted by 8, giving 0 to 65535. For a
            // 100-byte file ending in 0x05 0x00 the length is 5 and the string is bytes 93 to 97.
            int i = (raf.read() & 0xFF) | ((raf.read() & 0xFF) << 8);
            if (i == 0)
                return null;
            raf.seek(lengthOffset - i);
            byte[] tmpStr = new byte[i];
            raf.read(tmpStr);
            return new String(tmpStr);
        } finally{
            raf.close();
        }
    }


    /**
     * True only when the window and its attributes exist and FLAG_FULLSCREEN is set in the
     * attribute flags.
     */
    public static boolean hasFullscreenFlag(Window paramWindow) {
        return (paramWindow != null) && (paramWindow.getAttributes() != null) && ((paramWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Runs cat on cpu0's cpuinfo_min_freq file as a child process and appends its output in
     * 24-byte chunks, decoding each whole buffer. The final trim removes the newline and the zero
     * bytes of an unfilled buffer, since trim strips every char up to U+0020. An IOException, such
     * as failing to start the process, returns "N/A".
     */
    public static String readMinCpuFreq()
    {
        String minFreq="";
        InputStream ins = null;
        try {
            ProcessBuilder cmd = new ProcessBuilder(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"});
            Process process = cmd.start();
            ins = process.getInputStream();
            byte[] re = new byte[24];
            while (ins.read(re) != -1) {
                minFreq+=new String(re);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return "N/A";
        }finally {
            try{
                if (ins != null)
                    ins.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        return minFreq.trim();
    }

    /**
     * 获取CPU最大频率
     */
    public static String readMaxCpuFreq() {
        // Works like readMinCpuFreq but reads cpuinfo_max_freq. The output is concatenated chunk
        // by chunk and trimmed, and "N/A" comes back when starting or reading the process fails.
        String maxFreq="";
        InputStream ins = null;
        try {
            ProcessBuilder cmd = new ProcessBuilder(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"});
            Process process = cmd.start();
            ins = process.getInputStream();
            byte[] re = new byte[24];
            while (ins.read(re) != -1) {
                maxFreq+=new String(re);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return "N/A";
        }finally {
            try{
                if (ins != null)
                    ins.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        return maxFreq.trim();
    }

    /**
     * Takes the first /proc/meminfo line containing MemTotal, strips every non-digit and scales
     * kilobytes to bytes. For example, "MemTotal:  3825400 kB" gives 3825400 * 1024 = 3917209600.
     * Returns -1 when no such line exists or anything throws, including a parse failure.
     */
    public static long readTotalMemory() {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;

        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);

            String line;
            while((line = bufferedReader.readLine()) != null) {
                if(!TextUtils.isEmpty(line) && line.contains("MemTotal")) {
                    String num = Pattern.compile("[^0-9]").matcher(line).replaceAll("").trim();
                    return Long.parseLong(num) * 1024L;
                }
            }
            return -1L;

        } catch (Exception ex) {
            ex.printStackTrace();
            return -1L;
        } finally {
            if(fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns the text between the first colon and the next colon, if any, of the first
     * /proc/cpuinfo line whose key contains Hardware or model name. The text is not trimmed, so
     * "model name\t: X" gives " X", and whichever key appears first in the file wins. Null comes
     * back when no line matches or reading fails.
     */
    public static String readCpuModel() {
        String cpu_model = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            String[] array;
            //cpuinfo文件输入流
            fileReader = new FileReader("/proc/cpuinfo");
            //字符流缓冲区
            bufferedReader = new BufferedReader(fileReader);
            String line;

            while ((line = bufferedReader.readLine()) != null)
            {
                //取第一个冒号后面的字符串
                if (!line.contains(":")){
                    continue;
                }
                array = line.split(":");
                if (array[0].contains("Hardware") || array[0].contains("model name")) {
                    cpu_model = array[1];
                    return cpu_model;
                }
            }

        } catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        } finally{
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }

        }

        return cpu_model;
    }

    /**
     * Returns the file's lines joined with no separators, since readLine drops line endings, so
     * "a\nb\n" becomes "ab". A missing file or a read error gives an empty string, and the text is
     * decoded with the platform default charset.
     */
    public static String readFileContent(String path) {
        File file = new File(path);
        StringBuilder builder = new StringBuilder();
        if (!file.exists())
            return "";
        BufferedReader reader = null;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Keys each resolution's VideoInfo by a resolution index. For every resolution it fetches the
     * info, reads its value 7 string, and finds the resolution whose video-type string matches. A
     * null VideoRef gives an empty array, and a later info mapping to an existing key replaces the
     * earlier one.
     */
    public static SparseArray<VideoInfo> mapVideoInfoByResolution(VideoRef paramVideoRef)
    {
        SparseArray<VideoInfo> arrayOfVideoInfo = new SparseArray<>();
        if (paramVideoRef == null)
            return arrayOfVideoInfo;
        Resolution[] arrayOfResolution = Resolution.getAllResolutions();
        int i = arrayOfResolution.length;
        int j = 0;
        while (j < i)
        {
            Resolution r = arrayOfResolution[j];
            VideoInfo videoinfo = paramVideoRef.getVideoInfo(r, null);
            // Without a match, k keeps Undefine's ordinal, so after the shift below it lands on
            // that ordinal minus one.
            int k = Resolution.Undefine.ordinal();
            if (videoinfo != null)
            {
                String str = videoinfo.getValueStr(7);
                Resolution[] allResolutions = Resolution.getAllResolutions();
                int count = allResolutions.length;
                int index = 0;
                while (index < count)
                {
                    if (allResolutions[index].toString(VideoRef.TYPE_VIDEO).equals(str))
                    {
                        k = allResolutions[index].ordinal();
                        break;
                    }
                    index += 1;
                }
            }
            // Shifts by one, so a match with ordinal 3 is stored under 2, while ordinal 0 becomes
            // -1 and is skipped by the check.
            k -= 1;
            if (k >= 0)
                arrayOfVideoInfo.put(k, videoinfo);
            j+=1;
        }
        return arrayOfVideoInfo;
    }

    /**
     * 获取蓝牙地址
     */
    @SuppressLint("HardwareIds")
    public static String getBluetoothAddress(Context context) {
        // Returns null for a null context, a disabled adapter or any exception. When there is no
        // adapter, the initial null comes back. When the adapter reports the fixed
        // 02:00:00:00:00:00 value, it is replaced by the bluetooth_address secure setting, which
        // itself may be null.
        if (context == null)
            return null;
        try {
            String address = null;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                //如果没有开启，直接返回
                if (!adapter.isEnabled()) {
                    if (Logger.debug()) {
                        Logger.d("hwinfo", "蓝牙未开启");
                    }
                    return address;
                }
                address = adapter.getAddress();

                // the adapter reports a placeholder when the real address is hidden
                if ("02:00:00:00:00:00".equals(address)) {
                    //从setting中获取蓝牙地址
                    address = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
                }
            } else {
                if (Logger.debug()) {
                    Logger.d("hwinfo", "没有蓝牙设备");
                }
            }
            return address;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True as soon as any element is a JSONObject with a non-empty id. Null or empty arrays give
     * false, as do arrays holding only the empty objects made by buildSlotJson.
     */
    public static boolean hasValidIds(JSONArray paramJSONArray){
        if (paramJSONArray != null)
        {
            int i = paramJSONArray.length();
            if (i > 0)
            {
                int j = 0;
                while (j < i)
                {
                    JSONObject localJSONObject = paramJSONArray.optJSONObject(j);
                    if ((localJSONObject != null) && (!TextUtils.isEmpty(localJSONObject.optString("id"))))
                        return true;
                    j+=1;
                }
            }
        }
        return false;
    }

    /**
     * All three video log helpers join their arguments as "a:b", with no space, and log under the
     * VideoShop tag: this one at error level, the next two at verbose and debug.
     */
    public static void logVideoError(String paramString1, String paramString2){
        Logger.e("VideoShop", paramString1 + ":" + paramString2);
    }

    public static void logVideoVerbose(String paramString1, String paramString2){
        Logger.v("VideoShop", paramString1 + ":" + paramString2);
    }

    public static void logVideoDebug(String paramString1, String paramString2){
        Logger.d("VideoShop", paramString1 + ":" + paramString2);
    }

    /**
     * Compares the string with each resolution's video-type string in declaration order and
     * returns the first hit. Any unmatched label falls back to Resolution.Standard.
     */
    public static Resolution resolutionFromString(String paramString){
        Resolution[] values = Resolution.values();
        int len = values.length;
        int i = 0;
        while (i < len)
        {
            Resolution resolution = values[i];
            if (TextUtils.equals(paramString, resolution.toString(VideoRef.TYPE_VIDEO)))
                return resolution;
            i+=1;
        }
        return Resolution.Standard;
    }

    /**
     * Sends under category event_v1 with both long arguments set to 0. Only the first JSON
     * argument is forwarded and any further ones are ignored; with none, null is sent.
     */
    public static void sendEvent(Context paramContext, String paramString1, String paramString2, JSONObject... paramVarArgs)
    {
        if ((paramVarArgs == null) || (paramVarArgs.length <= 0))
        {
            sendEventInternal(paramContext, "event_v1", paramString1, paramString2, 0L, 0L, null);
            return;
        }
        sendEventInternal(paramContext, "event_v1", paramString1, paramString2, 0L, 0L,paramVarArgs[0]);
    }

    /**
     * Sends under category event_v3 with no label. The payload starts with _event_v3 set to 1 and
     * then copies every bundle entry as a top-level key, so a bundle key named _event_v3 would
     * overwrite that marker. If a put fails, the entries added so far are still sent.
     */
    public static void sendBundleEvent(Context paramContext, String paramString, Bundle paramBundle)
    {
        if (TextUtils.isEmpty(paramString))
            return;
        JSONObject localJSONObject1 = new JSONObject();
        try
        {
            localJSONObject1.put("_event_v3", 1);
            if (paramBundle != null)
                for (String str : paramBundle.keySet())
                    localJSONObject1.put(str, paramBundle.get(str));
        }
        catch (Throwable localThrowable)
        {
            localThrowable.printStackTrace();
        }
        sendEventInternal(paramContext, "event_v3", paramString, null, 0L, 0L, localJSONObject1);
    }

    /**
     * Status values 5, 6 and 7 count as final and everything else as not final. Because
     * isSuccessStatus below accepts only 5, statuses 6 and 7 are final without being successful.
     */
    public static final boolean isFinalStatus(SplitInstallSessionState item) {
        if (item.status() != 5 && item.status() != 6) {
            if (item.status() != 7) {
                return false;
            }
        }
        return true;
    }

    public static final boolean isSuccessStatus(SplitInstallSessionState item) {
        return item.status() == 5;
    }

    /**
     * Maps -1 through 14 to the constant names in the switch. Any other value is returned as its
     * decimal string, so 42 gives "42".
     */
    public static String orientationName(int orientation) {
        switch(orientation)
        {
            case -1:
                return "SCREEN_ORIENTATION_UNSPECIFIED";
            case 0:
                return "SCREEN_ORIENTATION_LANDSCAPE";
            case 1:
                return "SCREEN_ORIENTATION_PORTRAIT";
            case 2:
                return "SCREEN_ORIENTATION_USER";
            case 3:
                return "SCREEN_ORIENTATION_BEHIND";
            case 4:
                return "SCREEN_ORIENTATION_SENSOR";
            case 5:
                return "SCREEN_ORIENTATION_NOSENSOR";
            case 6:
                return "SCREEN_ORIENTATION_SENSOR_LANDSCAPE";
            case 7:
                return "SCREEN_ORIENTATION_SENSOR_PORTRAIT";
            case 8:
                return "SCREEN_ORIENTATION_REVERSE_LANDSCAPE";
            case 9:
                return "SCREEN_ORIENTATION_REVERSE_PORTRAIT";
            case 10:
                return "SCREEN_ORIENTATION_FULL_SENSOR";
            case 11:
                return "SCREEN_ORIENTATION_USER_LANDSCAPE";
            case 12:
                return "SCREEN_ORIENTATION_USER_PORTRAIT";
            case 13:
                return "SCREEN_ORIENTATION_FULL_USER";
            case 14:
                return "SCREEN_ORIENTATION_LOCKED";
        }
        return Integer.toString(orientation);
    }

    /**
     * Recursive form of unwrapActivity: it follows getBaseContext through wrapper layers until an
     * Activity appears. A null context, or a non-wrapper at the bottom of the chain, returns null.
     */
    public static Activity getActivityFromContext(Context context) {
        if (context != null)
            if (Activity.class.isInstance(context))
                return (Activity) context;
            else if (ContextWrapper.class.isInstance(context))
                return getActivityFromContext(((ContextWrapper) context).getBaseContext());

        return null;
    }

    /**
     * Adds the default locale's language and country as te_language and te_region, creating the
     * JSON when null, then hands it to the monitor. A failure while filling the JSON is only
     * logged. The report is skipped when getSdkMonitor returns null, and the monitor is looked up
     * twice: once for the check and once for the call.
     */
    public static void reportMonitorStatus(String paramString, int paramInt, JSONObject paramJSONObject)
    {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        try
        {
            if (paramJSONObject == null)
                paramJSONObject = new JSONObject();
            paramJSONObject.put("te_language", language);
            paramJSONObject.put("te_region", country);
        }
        catch (Exception e)
        {
            Log.e("MonitorCompat", "monitorStatusAndDuration: ", e);
        }
        if (getSdkMonitor() != null)
        {
            getSdkMonitor().monitorStatusAndDuration(paramString, paramInt, paramJSONObject, null);
        }
    }

    /**
     * Fetches the instance registered under a fixed app id from AppRegistry. Any exception is
     * logged and turned into null, so every caller has to check for null.
     */
    public static AppConfig getSdkMonitor()
    {
        AppConfig sdkMonitor = null;
        try
        {
            sdkMonitor = AppRegistry.getInstance("YOUR_MONITOR_APP_ID");
            return sdkMonitor;
        } catch (Exception localException)
        {
            localException.printStackTrace();
            Log.e("MonitorCompat", "SDKMonitor getInstance failed");
        }
        return sdkMonitor;
    }

    /**
     * Always sets type, and adds tokenSign, token and errorMsg only when they are non-empty, then
     * reports the result as tt_token_decrypt_err. A JSONException is printed and nothing is sent.
     */
    public static void reportTokenDecryptError(String paramString1, String paramString2, String paramString3, String paramString4)
    {
        try
        {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("type", paramString1);
            if (!TextUtils.isEmpty(paramString2))
                localJSONObject.put("tokenSign", paramString2);
            if (!TextUtils.isEmpty(paramString3))
                localJSONObject.put("token", paramString3);
            if (!TextUtils.isEmpty(paramString4))
                localJSONObject.put("errorMsg", paramString4);
            ShareUtils.reportEvent("tt_token_decrypt_err", localJSONObject);
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a payload with error_code and error_code_msg, adds each StringPair as a top-level key
     * and value, and reports it under errorType. A pair whose first equals error_code overwrites
     * that field, and a null key throws, so the catch drops the whole report.
     */
    public static void reportErrorEvent(String errorType, List<StringPair> paramList, int errorCode, String errorMsg) {
        try {
            JSONObject err = new JSONObject();
            err.put("error_code", errorCode);
            err.put("error_code_msg", errorMsg);
            StringBuilder sb = new StringBuilder();
            if ((paramList != null) && (!paramList.isEmpty())) {
                // The raw iterator accepts any element type. Anything that is not a StringPair is
                // appended to extra as its toString plus ";", and nulls are skipped. extra is
                // always present, as an empty string when nothing was appended.
                Iterator iterator = paramList.iterator();
                while (iterator.hasNext()) {
                    Object pair = iterator.next();
                    if ((pair instanceof StringPair)) {
                        StringPair sp = ((StringPair) pair);
                        err.put(sp.first, sp.second);
                    } else if (pair != null) {
                        sb.append(pair.toString()).append(";");
                    }
                }
            }
            err.put("extra", sb.toString());
            ShareUtils.reportEvent(errorType, err);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
