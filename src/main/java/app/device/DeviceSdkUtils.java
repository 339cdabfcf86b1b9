/*
 * Static helpers that share no instance state apart from the logger field. One group builds string
 * maps under short keys (AA, AC, AD, AE, AL) describing the app, the session and the device, and
 * collectDeviceInfo merges live readings with an identifier record cached by an earlier run.
 * Another group stores, loads and clears device-id records and an openApi preference; each family
 * locks on its own class, so reads, writes and the empty await methods for one family run one at a
 * time. The local-preference helpers encrypt with a DES key derived from the package name.
 * createAnimatorFromXml walks animator XML, calling loadAnimator and createPropertyHolder for each
 * element.
 */
package app.device;

import static app.device.DeviceUtils.*;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.bank.input.CardInputView;
import app.cashier.CashierSdk;
import app.cashier.mobile.MobileInfo;
import app.cashier.request.DialogInfo;
import app.cashier.request.OrderDetail;
import app.config.EventConfig;
import app.network.callback.HttpClient;
import app.page.CjPayPageConfig;
import app.pay.bindcard.BackKeyListener;
import app.pay.bindcard.BankCardNumberValidator;
import app.pay.bindcard.BindCardRouter;
import app.pay.bindcard.CancelListener;
import app.pay.bindcard.IdNumberEditWatcher;
import app.pay.bindcard.IdNumberTextWatcher;
import app.pay.bindcard.InputTextWatcher;
import app.pay.bindcard.SimpleCallback;
import app.pay.request.BalanceInfo;
import app.pay.request.BankCard;
import app.pay.request.ProcessInfo2;
import app.pay.request.ResultPageConfig;
import app.pay.request.RiskInfo;
import app.ui.mvrx.MvrxFragment;
import app.ui.verify.CenteredDialog;
import app.util.StringUtils;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import pay.callback.ActivityCallback;
import pay.callback.JsonResultCallback;
import pay.model.ResponseModel;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.bdcaijing.tfccsdk.Tfcc;
import com.ss.android.tutoring.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// Moved out of DeviceUtils: the Alipay device-id SDK (a.f.*), AndroidX animator-inflater and MvRx
// internals that the decompiler merged into the pay utilities; nothing in the app calls them.
public class DeviceSdkUtils {
   /**
    * Shared sink for every log helper below; while it is null, logError, logErrorWithExtra,
    * logErrorDetail and logInfo return at once, and uploadPending resets it to null after one
    * upload.
    */
   public static a.f.g.b.e.d logger;

   /**
    * Reads the value stored under "openApi" plus key and decrypts it with the key from
    * a.f.d.a.a.a.a.b.a(); a missing entry or a blank decryption both give an empty string, never
    * null. The lock is shared with saveOpenApi and clearOpenApi, so a read cannot interleave with
    * a write or a clear.
    */
   public static String readOpenApiPref(Context context, String key) {
      synchronized (a.f.c.f.f.class) {
         String prefKey = "openApi" + key;
         String stored = context.getSharedPreferences("openapi_file_pri", 0).getString(prefKey, "");
         if (!isBlank(stored)) {
            String decrypted = a.f.d.a.a.a.a.b.b(a.f.d.a.a.a.a.b.a(), stored);
            if (isBlank(decrypted)) {
               return "";
            }
            return decrypted;
         }
      }
      return "";
   }

   /**
    * Builds the AA map: package name, a value derived from the context, fixed SDK name and version
    * strings, and the caller's "appchannel" entry, which defaults to an empty string when absent.
    */
   public static Map<String, String> buildAppInfo(Context context, Map<String, String> params) {
      Map<String, String> info;
      synchronized (a.f.c.e.a_2.class) {
         String appChannel = getOrDefault(params, "appchannel", "");
         info = new HashMap<>();
         info.put("AA1", context.getPackageName());
         info.put("AA2", a.f.d.a.a.d.a_2.a.a(context));
         info.put("AA3", "APPSecuritySDK-ALIPAYSDK");
         info.put("AA4", "3.3.0.1905151001");
         info.put("AA6", appChannel);
      }
      return info;
   }

   /**
    * Builds the AD map (plus AL3) of device properties; every value is a string and failures
    * become empty strings or fixed defaults rather than exceptions. It also writes the merged
    * identifier record back to storage so the next call can fall back on it.
    */
   public static Map<String, String> collectDeviceInfo(Context context) {
      // Shared helper instance that supplies several later entries (AD32, AD35 to AD42, AL3) as
      // well as the IMEI and the permission checks.
      a.f.d.a.a.d.b deviceHelper = a.f.d.a.a.d.b.a_5;
      Map<String, String> info = new HashMap<>();

      // Values stored by an earlier run fill in identifiers that cannot be read now
      a.f.c.f.e cachedFeature;
      if (context != null) {
         // The store reached through the context is tried first; the context-free store is read
         // only when that one is blank.
         String stored = a.f.c.g.a_2.a(context, "device_feature_prefs_name", "device_feature_prefs_key");
         if (isBlank(stored)) {
            stored = a.f.c.g.a_2.a("device_feature_file_name", "device_feature_file_key");
         }
         if (!isBlank(stored)) {
            try {
               // getString throws when any of the five keys is missing, so a record lacking even
               // one key is dropped as a whole and no cached values are used.
               JSONObject object = new JSONObject(stored);
               cachedFeature = new a.f.c.f.e();
               cachedFeature.a = object.getString("imei");
               cachedFeature.b = object.getString("imsi");
               cachedFeature.c = object.getString("mac");
               cachedFeature.d = object.getString("bluetoothmac");
               cachedFeature.e = object.getString("gsi");
            } catch (Exception e) {
               logException(e);
               cachedFeature = null;
            }
         } else {
            cachedFeature = null;
         }
      } else {
         cachedFeature = null;
      }

      String imei = deviceHelper.a(context);
      // A true result from this permission check makes the subscriber id empty without touching
      // TelephonyManager; the same check gates the Wi-Fi, Bluetooth and SIM readings below.
      boolean phoneStateDenied = a.f.d.a.a.d.b.a(context, "android.permission.READ_PHONE_STATE");
      String subscriberId;
      if (!phoneStateDenied) {
         try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
               subscriberId = telephonyManager.getSubscriberId();
            } else {
               subscriberId = "";
            }
         } catch (Throwable e) {
            subscriberId = "";
         }
         if (subscriberId == null) {
            subscriberId = "";
         }
      } else {
         subscriberId = "";
      }

      String wifiMac = null;
      if (a.f.d.a.a.d.b.a(context, "android.permission.ACCESS_WIFI_STATE")) {
         wifiMac = "";
      } else {
         try {
            wifiMac = "";
            // The empty string is assigned first so that an exception from the WifiManager chain
            // still leaves an empty value rather than null.
            wifiMac = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
            // An empty address or the placeholder 02:00:00:00:00:00 is replaced with the helper's
            // own MAC lookup.
            if (wifiMac == null || (wifiMac.length() == 0 || "02:00:00:00:00:00".equals(wifiMac))) {
               wifiMac = a.f.d.a.a.d.b.g();
            }
         } catch (Throwable ignored) {
         }
      }

      String bluetoothMac;
      if (!a.f.d.a.a.d.b.a(context, "android.permission.BLUETOOTH")) {
         String adapterAddress = "";
         BluetoothAdapter adapter = null;
         boolean adapterDisabled = false;
         try {
            adapter = BluetoothAdapter.getDefaultAdapter();
            // A present but disabled adapter gives an empty address and skips the reflective
            // lookup; when no adapter exists, the getAddress call throws and is swallowed, leaving
            // adapterAddress empty.
            if (adapter != null && !adapter.isEnabled()) {
               adapterDisabled = true;
            } else {
               adapterAddress = adapter.getAddress();
            }
         } catch (Throwable ignored) {
         }
         if (adapterDisabled) {
            bluetoothMac = "";
         } else {
            // Any address ending in 00:00:00:00:00, which includes the placeholder
            // 02:00:00:00:00:00, is treated as unusable and sends the code to the reflective
            // lookup.
            if (adapterAddress != null && !adapterAddress.endsWith("00:00:00:00:00")) {
               bluetoothMac = adapterAddress;
            } else {
               // Ask the adapter's hidden service for the address
               bluetoothMac = null;
               try {
                  Field serviceField = BluetoothAdapter.class.getDeclaredField("mService");
                  serviceField.setAccessible(true);
                  Object service = serviceField.get(adapter);
                  if (service != null) {
                     Method getAddressMethod = service.getClass().getDeclaredMethod("getAddress");
                     getAddressMethod.setAccessible(true);
                     Object address = getAddressMethod.invoke(service);
                     if (address != null && address instanceof String) {
                        bluetoothMac = (String) address;
                     }
                  }
               } catch (Throwable ignored) {
                  bluetoothMac = null;
               }
            }
            if (bluetoothMac == null) {
               bluetoothMac = "";
            }
         }
         try {
            // Still empty or still the placeholder falls back to the secure setting
            // "bluetooth_address"; this also runs after the disabled-adapter case, because that
            // case leaves an empty string.
            if (bluetoothMac.length() == 0 || "02:00:00:00:00:00".equals(bluetoothMac)) {
               bluetoothMac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            }
            if (bluetoothMac == null) {
               bluetoothMac = "";
            }
         } catch (Throwable ignored) {
         }
      } else {
         bluetoothMac = "";
      }

      String androidId;
      try {
         androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      } catch (Throwable e) {
         androidId = "";
      }
      if (androidId == null) {
         androidId = "";
      }

      // Each value that is blank now is replaced by its counterpart from the cached record, with
      // gsi standing for the Android id; for example, a denied phone permission gives an empty
      // subscriber id, which then takes the cached imsi.
      if (cachedFeature != null) {
         if (isBlank(imei)) {
            imei = cachedFeature.a;
            if (imei == null) {
               imei = "";
            }
         }
         if (isBlank(subscriberId)) {
            subscriberId = cachedFeature.b;
            if (subscriberId == null) {
               subscriberId = "";
            }
         }
         if (isBlank(wifiMac)) {
            wifiMac = cachedFeature.c;
            if (wifiMac == null) {
               wifiMac = "";
            }
         }
         if (isBlank(bluetoothMac)) {
            bluetoothMac = cachedFeature.d;
            if (bluetoothMac == null) {
               bluetoothMac = "";
            }
         }
         if (isBlank(androidId)) {
            String cachedAndroidId = cachedFeature.e;
            if (cachedAndroidId == null) {
               androidId = "";
            } else {
               androidId = cachedAndroidId;
            }
         }
      }

      try {
         // The merged values are written to both stores, so an identifier seen once keeps being
         // reported on later runs even after the live reading becomes unavailable.
         JSONObject object = new JSONObject();
         object.put("imei", imei == null ? "" : imei);
         object.put("imsi", subscriberId);
         object.put("mac", wifiMac == null ? "" : wifiMac);
         object.put("bluetoothmac", bluetoothMac);
         object.put("gsi", androidId);
         String json = object.toString();
         a.f.c.g.a_2.a("device_feature_file_name", "device_feature_file_key", json);
         a.f.c.g.a_2.a(context, "device_feature_prefs_name", "device_feature_prefs_key", json);
      } catch (Exception e) {
         logException(e);
      }
      info.put("AD1", imei);
      info.put("AD2", subscriberId);

      String sensorDigest;
      try {
         SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
         if (sensorManager != null) {
            // -1 is Sensor.TYPE_ALL, so every sensor contributes its name, version and vendor to
            // the string that sha1Digest hashes for AD3.
            List<Sensor> sensorList = sensorManager.getSensorList(-1);
            if (sensorList != null && sensorList.size() > 0) {
               StringBuilder builder = new StringBuilder();
               for (Sensor sensor : sensorList) {
                  builder.append(sensor.getName());
                  builder.append(sensor.getVersion());
                  builder.append(sensor.getVendor());
               }
               sensorDigest = sha1Digest(builder.toString());
            } else {
               sensorDigest = null;
            }
         } else {
            sensorDigest = null;
         }
      } catch (Throwable e) {
         sensorDigest = null;
      }
      info.put("AD3", sensorDigest == null ? "" : sensorDigest);

      String screenSize = "";
      try {
         DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
         // Formats the screen as width*height in pixels, for example 1080*2340; AD6 and AD7 repeat
         // the two numbers separately.
         screenSize = Integer.toString(displayMetrics.widthPixels) + "*" + Integer.toString(displayMetrics.heightPixels);
      } catch (Throwable ignored) {
      }
      info.put("AD5", screenSize);
      String screenWidth = "";
      try {
         screenWidth = "" + context.getResources().getDisplayMetrics().widthPixels;
      } catch (Throwable ignored) {
      }
      info.put("AD6", screenWidth);
      String screenHeight = "";
      try {
         screenHeight = "" + context.getResources().getDisplayMetrics().heightPixels;
      } catch (Throwable ignored) {
      }
      info.put("AD7", screenHeight);
      info.put("AD8", wifiMac);

      String simSerial = null;
      if (!a.f.d.a.a.d.b.a(context, "android.permission.READ_PHONE_STATE")) {
         try {
            simSerial = "";
            // As with the Wi-Fi address, the empty default is assigned before the call so an
            // exception still yields an empty string.
            simSerial = ((TelephonyManager) context.getSystemService("phone")).getSimSerialNumber();
            if (simSerial == null || simSerial.length() == 0) {
               simSerial = "";
            }
         } catch (Throwable ignored) {
         }
      } else {
         simSerial = "";
      }
      info.put("AD9", simSerial);
      info.put("AD10", androidId);

      String cpuSerial = "0000000000000000";
      FileInputStream cpuInfoStream = null;
      InputStreamReader cpuInfoReader = null;
      LineNumberReader cpuInfoLines = null;
      try {
         cpuInfoStream = new FileInputStream(new File("/proc/cpuinfo"));
         cpuInfoReader = new InputStreamReader(cpuInfoStream);
         cpuInfoLines = new LineNumberReader(cpuInfoReader);
         // Scans at most 99 lines of /proc/cpuinfo for one containing "Serial" and keeps the
         // trimmed text after its first colon, so "Serial : 00ab" gives "00ab"; with no such line,
         // the sixteen-zero default remains.
         for (int i = 1; i < 100; i++) {
            String line = cpuInfoLines.readLine();
            if (line == null) {
               break;
            }
            if (line.indexOf("Serial") >= 0) {
               cpuSerial = line.substring(line.indexOf(":") + 1, line.length()).trim();
               break;
            }
         }
      } catch (Throwable ignored) {
      } finally {
         if (cpuInfoLines != null) {
            try {
               cpuInfoLines.close();
            } catch (Throwable ignored) {
            }
         }
         if (cpuInfoReader != null) {
            try {
               cpuInfoReader.close();
            } catch (Throwable ignored) {
            }
         }
         if (cpuInfoStream != null) {
            try {
               cpuInfoStream.close();
            } catch (Throwable ignored) {
            }
         }
      }
      info.put("AD11", cpuSerial == null ? "" : cpuSerial);

      String cpuCount = "1";
      try {
         // Counts the entries of the cpu directory accepted by the filter built from the helper;
         // if listing fails, listFiles returns null, the length access throws, and the default "1"
         // stays.
         cpuCount = String.valueOf(new File("/sys/devices/system/cpu/").listFiles(new a.f.d.a.a.d.c(deviceHelper)).length);
      } catch (Throwable ignored) {
      }
      info.put("AD12", cpuCount);

      String maxFrequency = "";
      FileReader frequencyFileReader = null;
      BufferedReader frequencyReader = null;
      try {
         // Only the first line of the cpu0 maximum-frequency file is read; a blank or unreadable
         // file triggers the BogoMIPS fallback below.
         frequencyFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
         frequencyReader = new BufferedReader(frequencyFileReader, 8192);
         String line = frequencyReader.readLine();
         if (!isBlank(line)) {
            maxFrequency = line.trim();
         }
      } catch (Throwable ignored) {
      } finally {
         if (frequencyReader != null) {
            try {
               frequencyReader.close();
            } catch (Throwable ignored) {
            }
         }
         if (frequencyFileReader != null) {
            try {
               frequencyFileReader.close();
            } catch (Throwable ignored) {
            }
         }
      }
      String cpuFrequency;
      if (!isBlank(maxFrequency)) {
         cpuFrequency = maxFrequency;
      } else {
         // Fall back to the BogoMIPS line of /proc/cpuinfo
         cpuFrequency = "";
         FileReader bogoFileReader = null;
         BufferedReader bogoReader = null;
         try {
            bogoFileReader = new FileReader("/proc/cpuinfo");
            bogoReader = new BufferedReader(bogoFileReader, 8192);
            while (true) {
               String line = bogoReader.readLine();
               if (line == null) {
                  break;
               }
               if (!isBlank(line)) {
                  String[] parts = line.split(":");
                  // Takes the first line whose part before a colon contains BogoMIPS, so "BogoMIPS
                  // : 38.40" gives "38.40".
                  if (parts != null && parts.length > 1 && parts[0].contains("BogoMIPS")) {
                     cpuFrequency = parts[1].trim();
                     break;
                  }
               }
            }
         } catch (Throwable ignored) {
         } finally {
            if (bogoFileReader != null) {
               try {
                  bogoFileReader.close();
               } catch (Throwable ignored) {
               }
            }
            if (bogoReader != null) {
               try {
                  bogoReader.close();
               } catch (Throwable ignored) {
               }
            }
         }
      }
      info.put("AD13", cpuFrequency);

      long totalMemory = 0L;
      FileReader memFileReader = null;
      BufferedReader memReader = null;
      try {
         memFileReader = new FileReader("/proc/meminfo");
         memReader = new BufferedReader(memFileReader, 8192);
         String line = memReader.readLine();
         // The first meminfo line is split on whitespace and its second token parsed, so
         // "MemTotal:  3809232 kB" gives 3809232; a parse failure leaves 0.
         totalMemory = line != null ? Integer.parseInt(line.split("\\s+")[1]) : 0L;
      } catch (Throwable ignored) {
      } finally {
         if (memFileReader != null) {
            try {
               memFileReader.close();
            } catch (Throwable ignored) {
            }
         }
         if (memReader != null) {
            try {
               memReader.close();
            } catch (Throwable ignored) {
            }
         }
      }
      info.put("AD14", String.valueOf(totalMemory));

      long dataSize = 0L;
      try {
         String path = Environment.getDataDirectory().getPath();
         StatFs statFs = new StatFs(path);
         long blockSize = statFs.getBlockSize();
         // blockSize is a long, so the product is computed in long arithmetic; for example,
         // 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which would not fit in an int.
         dataSize = statFs.getBlockCount() * blockSize;
      } catch (Throwable ignored) {
      }
      info.put("AD15", String.valueOf(dataSize));
      long externalSize;
      try {
         // External storage is measured only while its state is "mounted"; otherwise, or on any
         // error, AD16 is 0.
         if ("mounted".equals(Environment.getExternalStorageState())) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            externalSize = statFs.getBlockCount() * blockSize;
         } else {
            externalSize = 0L;
         }
      } catch (Throwable e) {
         externalSize = 0L;
      }
      info.put("AD16", String.valueOf(externalSize));
      // AD17 and AD22 are always sent as empty strings.
      info.put("AD17", "");
      info.put("AD18", bluetoothMac);

      String networkType;
      try {
         TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
         if (telephonyManager != null) {
            networkType = String.valueOf(telephonyManager.getNetworkType());
         } else {
            networkType = "";
         }
      } catch (Throwable e) {
         networkType = "";
      }
      info.put("AD19", networkType);

      String baseband = "";
      try {
         Class<?> systemProperties = Class.forName("android.os.SystemProperties");
         Object instance = null;
         // SystemProperties is reached by reflection with a default of "no message", which is
         // returned when the baseband property is unset.
         baseband = (String) systemProperties.getMethod("get", String.class, String.class)
               .invoke(instance, "gsm.version.baseband", "no message");
      } catch (Throwable ignored) {
      }
      info.put("AD20", baseband == null ? "" : baseband);
      info.put("AD22", "");
      String serial = "";
      try {
         serial = Build.SERIAL;
      } catch (Throwable ignored) {
      }
      info.put("AD23", serial == null ? "" : serial);

      // AD24 carries the full sensor list as a JSON array, gzipped and then Base64-encoded with
      // flag 2 (NO_WRAP), so the value has no line breaks; an empty list still encodes "[]"
      // because that string is not blank.
      JSONArray sensorArray = new JSONArray();
      try {
         SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
         if (sensorManager != null) {
            List<Sensor> sensorList = sensorManager.getSensorList(-1);
            if (sensorList != null && sensorList.size() > 0) {
               for (Sensor sensor : sensorList) {
                  if (sensor != null) {
                     JSONObject object = new JSONObject();
                     object.put("name", sensor.getName());
                     object.put("version", sensor.getVersion());
                     object.put("vendor", sensor.getVendor());
                     sensorArray.put(object);
                  }
               }
            }
         }
      } catch (Throwable ignored) {
      }
      String sensorJson = sensorArray.toString();
      String sensorData;
      if (!isBlank(sensorJson)) {
         try {
            byte[] bytes = sensorJson.getBytes("utf-8");
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(output);
            byte[] buffer = new byte[1024];
            while (true) {
               int read = input.read(buffer, 0, 1024);
               if (read == -1) {
                  break;
               }
               gzip.write(buffer, 0, read);
            }
            gzip.flush();
            gzip.close();
            byte[] compressed = output.toByteArray();
            output.flush();
            output.close();
            input.close();
            byte[] encoded = Base64.encode(compressed, 2);
            sensorData = new String(encoded);
         } catch (Exception e) {
            sensorData = "";
         }
      } else {
         sensorData = "";
      }
      info.put("AD24", sensorData);

      String networkOperatorName;
      try {
         TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
         if (telephonyManager != null) {
            networkOperatorName = telephonyManager.getNetworkOperatorName();
         } else {
            networkOperatorName = null;
         }
      } catch (Throwable e) {
         networkOperatorName = null;
      }
      // Both null and the literal text "null" become an empty string.
      info.put("AD26", networkOperatorName == null || "null".equals(networkOperatorName) ? "" : networkOperatorName);

      // Emulator checks: each flag is '1' when the marker is present
      String emulatorFiles = "";
      try {
         StringBuilder builder = new StringBuilder();
         String[] paths = {"/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so",
               "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};
         // AD27 starts with "00:" and then has one digit per path in array order, for example
         // "00:1000000" when only the first path exists.
         builder.append(new StringBuilder().append("00").append(":").toString());
         for (int i = 0; i < 7; i++) {
            String path = paths[i];
            builder.append(new File(path).exists() ? "1" : "0");
         }
         emulatorFiles = builder.toString();
      } catch (Throwable ignored) {
      }
      info.put("AD27", emulatorFiles);

      StringBuilder fileContentFlags = new StringBuilder();
      // A LinkedHashMap keeps insertion order, which fixes each file's digit position in AD28;
      // each line is lower-cased before the substring test, and an unreadable file appends '0'.
      Map<String, String> fileMarkers = new LinkedHashMap<>();
      fileMarkers.put("/system/build.prop", "ro.product.name=sdk");
      fileMarkers.put("/proc/tty/drivers", "goldfish");
      fileMarkers.put("/proc/cpuinfo", "goldfish");
      fileContentFlags.append(new StringBuilder().append("00").append(":").toString());
      for (String path : fileMarkers.keySet()) {
         char flag = '0';
         LineNumberReader reader = null;
         try {
            reader = new LineNumberReader(new InputStreamReader(new FileInputStream(path)));
            String line;
            while ((line = reader.readLine()) != null) {
               if (line.toLowerCase().contains(fileMarkers.get(path))) {
                  flag = '1';
                  break;
               }
            }
            fileContentFlags.append(flag);
         } catch (Throwable e) {
            fileContentFlags.append('0');
         }
         if (reader != null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
         }
      }
      info.put("AD28", fileContentFlags.toString());

      StringBuilder propertyFlags = new StringBuilder();
      propertyFlags.append(new StringBuilder().append("00").append(":").toString());
      Map<String, String> propertyMarkers = new LinkedHashMap<>();
      propertyMarkers.put("ro.hardware", "goldfish");
      propertyMarkers.put("ro.kernel.qemu", "1");
      propertyMarkers.put("ro.product.device", "generic");
      propertyMarkers.put("ro.product.model", "sdk");
      propertyMarkers.put("ro.product.brand", "generic");
      propertyMarkers.put("ro.product.name", "sdk");
      propertyMarkers.put("ro.build.fingerprint", "test-keys");
      propertyMarkers.put("ro.product.manufacturer", "unknow");
      // One digit per property in insertion order, '1' when the value contains the expected text;
      // unlike the file check above, this comparison is case-sensitive.
      for (String key : propertyMarkers.keySet()) {
         String expected = propertyMarkers.get(key);
         String value = "";
         try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            value = (String) systemProperties.getMethod("get", String.class, String.class).invoke(null, key, "");
         } catch (Exception ignored) {
         }
         propertyFlags.append(value != null && value.contains(expected) ? '1' : '0');
      }
      info.put("AD29", propertyFlags.toString());

      String[] taintClasses = {"dalvik.system.Taint"};
      StringBuilder taintFlags = StringUtils.newBuilderOf("00", ":");
      // The loop runs exactly once, giving "00:1" when the class can be loaded and "00:0"
      // otherwise.
      for (int i = 0; i <= 0; i++) {
         String className = taintClasses[0];
         try {
            Class.forName(className);
            taintFlags.append("1");
         } catch (Throwable e) {
            taintFlags.append("0");
         }
      }
      info.put("AD30", taintFlags.toString());

      StringBuilder buildFlags = new StringBuilder();
      buildFlags.append(new StringBuilder().append("00").append(":").toString());
      Map<String, String> buildMarkers = new LinkedHashMap<>();
      buildMarkers.put("BRAND", "generic");
      buildMarkers.put("BOARD", "unknown");
      buildMarkers.put("DEVICE", "generic");
      buildMarkers.put("HARDWARE", "goldfish");
      buildMarkers.put("PRODUCT", "sdk");
      buildMarkers.put("MODEL", "sdk");
      // Each Build field is read by reflection and lower-cased before the test, giving six digits
      // after "00:" in map order.
      for (String fieldName : buildMarkers.keySet()) {
         char flag;
         try {
            Field field = Build.class.getField(fieldName);
            String lowerValue = null;
            String value = (String) field.get(null);
            String expected = buildMarkers.get(fieldName);
            if (value != null) {
               lowerValue = value.toLowerCase();
            }
            if (lowerValue != null && lowerValue.contains(expected)) {
               flag = '1';
            } else {
               flag = '0';
            }
         } catch (Throwable e) {
            flag = '0';
         }
         buildFlags.append(flag);
      }
      info.put("AD31", buildFlags.toString());
      info.put("AD32", deviceHelper.e());

      String uptime = "";
      try {
         // Milliseconds since boot, including time spent in deep sleep.
         uptime = "" + SystemClock.elapsedRealtime();
      } catch (Throwable ignored) {
      }
      info.put("AD33", uptime);

      // "0:0" without a secure lock screen, else "1:" and the newest lock key file time
      String lockState = "";
      try {
         if (!((KeyguardManager) context.getSystemService("keyguard")).isKeyguardSecure()) {
            lockState = "0:0";
         } else {
            String[] keyFiles = {"/data/system/password.key", "/data/system/gesture.key",
                  "/data/system/gatekeeper.password.key", "/data/system/gatekeeper.gesture.key",
                  "/data/system/gatekeeper.pattern.key"};
            long lastModified = 0L;
            // Takes the newest modification time among the five files; File.lastModified returns 0
            // for a missing file, so a secure lock screen with none of them present gives "1:0".
            for (int i = 0; i < 5; i++) {
               String keyFile = keyFiles[i];
               long modified = -1L;
               try {
                  modified = new File(keyFile).lastModified();
               } catch (Throwable ignored) {
               }
               lastModified = Math.max(modified, lastModified);
            }
            lockState = "1:" + lastModified;
         }
      } catch (Throwable ignored) {
      }
      info.put("AD34", lockState);
      info.put("AD35", deviceHelper.f(context));
      info.put("AD36", deviceHelper.e(context));
      String timeZoneName = "";
      try {
         // Style 0 is TimeZone.SHORT and false excludes daylight time, so the value is a short
         // standard-time name.
         timeZoneName = TimeZone.getDefault().getDisplayName(false, 0);
      } catch (Throwable ignored) {
      }
      info.put("AD37", timeZoneName == null ? "" : timeZoneName);
      info.put("AD38", deviceHelper.d());
      info.put("AD39", deviceHelper.b(context));
      info.put("AD40", deviceHelper.c(context));
      info.put("AD41", deviceHelper.a());
      info.put("AD42", deviceHelper.b());
      info.put("AL3", deviceHelper.d(context));
      return info;
   }

   /**
    * Builds the AE map from Build fields and the environment helper. environment.a() runs before
    * b(), a(context) and c() are read; AE16 is supplied separately by buildExtraDeviceInfo.
    */
   public static Map<String, String> buildDeviceInfoAe(Context context) {
      Map<String, String> info;
      synchronized (a.f.c.e.c.class) {
         a.f.d.a.a.d.d environment = a.f.d.a.a.d.d.a;
         a.f.d.a.a.d.b deviceHelper = a.f.d.a.a.d.b.a_5;
         info = new HashMap<>();
         environment.a();
         info.put("AE1", "android");
         // Booleans from the environment helper are sent as "1" or "0".
         info.put("AE2", new StringBuilder().append(environment.b() ? "1" : "0").toString());
         info.put("AE3", new StringBuilder().append(environment.a(context) ? "1" : "0").toString());
         info.put("AE4", Build.BOARD);
         info.put("AE5", Build.BRAND);
         info.put("AE6", Build.DEVICE);
         info.put("AE7", Build.DISPLAY);
         info.put("AE8", Build.VERSION.INCREMENTAL);
         info.put("AE9", Build.MANUFACTURER);
         info.put("AE10", Build.MODEL);
         info.put("AE11", Build.PRODUCT);
         info.put("AE12", Build.VERSION.RELEASE);
         info.put("AE13", Build.VERSION.SDK);
         info.put("AE14", Build.TAGS);
         info.put("AE15", environment.c());
         info.put("AE21", deviceHelper.c());
      }
      return info;
   }

   /**
    * Appends one record (device model, package, SDK name and version, and the caller's type, code
    * and message) to a log file under files/log/ap. A new file is started for each calendar day,
    * named by year, month and day as eight digits plus ".log". The lock is shared with logMessage
    * and logException.
    */
   public static void writeLog(Context context, String type, String code, String message) {
      synchronized (a.f.c.c.a_2.class) {
         String packageName = "";
         try {
            packageName = context.getPackageName();
         } catch (Throwable ignored) {
         }
         a.f.d.a.a.c.a_2 record = new a.f.d.a.a.c.a_2(Build.MODEL, packageName, "APPSecuritySDK-ALIPAYSDK", "3.3.0.1905151001", type,
               code, message);
         String logDir = context.getFilesDir().getAbsolutePath() + "/log/ap";
         Date time = Calendar.getInstance().getTime();
         a.f.d.a.a.c.d.a(logDir, new SimpleDateFormat("yyyyMMdd").format(time) + ".log", record.toString());
      }
   }

   /**
    * Mode 1 is Cipher.ENCRYPT_MODE: the value's UTF-8 bytes are encrypted and the result is
    * encoded to a string by a.f.g.d.a_2.a. Mode 2 is Cipher.DECRYPT_MODE: the string is first
    * decoded by the same class, then decrypted. Any exception, from the key, the padding or the
    * input, returns null instead of propagating.
    */
   public static String desCipher(int mode, String value, String key) {
      try {
         SecretKeySpec spec = new SecretKeySpec(key.getBytes(), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(mode, spec);
         byte[] result = cipher.doFinal(mode == 2 ? a.f.g.d.a_2.a(value) : value.getBytes("UTF-8"));
         return mode == 2 ? new String(result) : a.f.g.d.a_2.a(result);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Sends the formatted content at most once per logger: the work runs on a new thread, and
    * logger is cleared afterwards, so later calls, and every log helper, do nothing until logger
    * is assigned again.
    */
   public static void uploadPending(Context context, String content) {
      synchronized (a.f.g.b.e.b.class) {
         if (logger != null) {
            String payload = logger.a(content);
            new Thread(new a.f.g.b.e.c(context, payload)).start();
            logger = null;
            return;
         }
      }
   }

   /**
    * Returns the stored preference, decrypted when encrypted is true. It returns null when the
    * shared app context is unset or the key is absent.
    */
   public static String getLocalPreference(String prefName, String key, boolean encrypted) {
      Context appContext = a.f.g.i.b.g;
      if (appContext == null) {
         return null;
      }
      String stored = appContext.getSharedPreferences(prefName, 0).getString(key, null);
      String value;
      if (!TextUtils.isEmpty(stored) && encrypted) {
         String desKey = getPackageKey();
         // encryptDes runs desCipher in decrypt mode, so this turns the stored text back into the
         // plain value using the package-derived key.
         value = encryptDes(stored, desKey);
         if (TextUtils.isEmpty(value)) {
            // Values written with the fallback key are re-saved with the package key
            value = encryptDes(stored, "CHANGEME");
            if (!TextUtils.isEmpty(value)) {
               putLocalPreference(prefName, key, value, true);
            }
         }
         if (TextUtils.isEmpty(value)) {
            String.format("LocalPreference::getLocalPreferences failed %s\uff0c%s", stored, desKey);
         }
      } else {
         value = stored;
      }
      String message = "TidStorage.save LocalPreference::getLocalPreferences value " + stored;
      return value;
   }

   /**
    * With encrypted set, the value is stored encrypted under the package-derived key, and whatever
    * desCipher returns is stored, null included. apply() writes to disk asynchronously.
    */
   public static void putLocalPreference(String prefName, String key, String value, boolean encrypted) {
      Context appContext = a.f.g.i.b.g;
      if (appContext == null) {
         return;
      }
      SharedPreferences sharedPreferences = appContext.getSharedPreferences(prefName, 0);
      if (encrypted) {
         String desKey = getPackageKey();
         String encryptedValue = desCipher(1, value, desKey);
         if (TextUtils.isEmpty(encryptedValue)) {
            String.format("LocalPreference::putLocalPreferences failed %s\uff0c%s", value, desKey);
         }
         value = encryptedValue;
      }
      sharedPreferences.edit().putString(key, value).apply();
   }

   /**
    * The map starts with the CANCELED status and an empty result, but a successful
    * parseResultFields call replaces it entirely; only when parsing throws does the caller receive
    * the CANCELED default, and the error is logged under "FormatResultEx".
    */
   public static Map<String, String> parseResult(String result) {
      a.f.g.b.o status = a.f.g.b.o.a(a.f.g.b.o.CANCELED.a);
      Map<String, String> map = new HashMap<>();
      map.put("resultStatus", Integer.toString(status.a));
      map.put("memo", status.b);
      map.put("result", "");
      try {
         map = parseResultFields(result);
      } catch (Throwable e) {
         logErrorDetail("biz", "FormatResultEx", e);
      }
      return map;
   }

   public static final <T extends a.e.b.m> Bundle persistState(T state, boolean validation) {
      // Walks the constructor parameter annotations; nothing is written to the bundle
      Constructor[] constructors = state.getClass().getConstructors();
      for (Constructor constructor : constructors) {
         Annotation[][] parameterAnnotations = constructor.getParameterAnnotations();
         for (Annotation[] annotations : parameterAnnotations) {
            for (Annotation annotation : annotations) {
            }
         }
      }
      return new Bundle();
   }

   /**
    * Uses the exception's simple class name as the code, so an IOException is logged with code
    * "IOException"; a null error logs nothing.
    */
   public static void logError(String tag, Throwable error) {
      if (logger == null) {
         return;
      }
      if (error != null && error.getClass() != null) {
         logger.a(tag, error.getClass().getSimpleName(), error);
      }
   }

   public static void logErrorWithExtra(String type, String code, Throwable error, String extra) {
      // The field is read once into a local, so a concurrent uploadPending clearing it between the
      // null check and the call cannot cause a null dereference.
      a.f.g.b.e.d current = logger;
      if (current == null) {
         return;
      }
      // The logger first turns the throwable into a string, then records it together with the
      // caller's extra text.
      current.a(type, code, current.a(error), extra);
   }

   public static void logErrorDetail(String type, String code, Throwable error) {
      a.f.g.b.e.d current = logger;
      if (current == null) {
         return;
      }
      current.a(type, code, error);
   }

   public static void logInfo(String type, String code, String message) {
      a.f.g.b.e.d current = logger;
      if (current == null) {
         return;
      }
      // "-" fills the extra slot that logErrorWithExtra uses for caller text.
      current.a(type, code, message, "-");
   }

   /**
    * Static bridge for a Kotlin call with default arguments: a non-null marker means a super call
    * and is rejected. Bit 2 of the mask means deliveryMode was omitted and gets a.e.b.b0.a. The
    * subscription is tied to the lifecycle owner currently held in the fragment's X live data, or
    * to the fragment itself when that holds nothing.
    */
   public static s0.a.o.b selectSubscribe(a.e.b.r view, a.e.b.b viewModel, kotlin.reflect.KProperty1 prop1, a.e.b.i deliveryMode, kotlin.jvm.functions.Function1 subscriber, int defaultMask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectSubscribe");
      }
      if ((defaultMask & 2) != 0) {
         deliveryMode = a.e.b.b0.a;
      }
      MvrxFragment fragment = (MvrxFragment) view;
      p0.o.m defaultOwner = fragment;
      LiveData ownerLiveData = fragment.X;
      p0.o.m owner = (p0.o.m) ownerLiveData.getValue();
      return viewModel.a(owner != null ? owner : defaultOwner, prop1, deliveryMode, subscriber);
   }

   /**
    * Decodes data with a.f.g.d.a_2.a and builds a bitmap treated as 480 dpi, scaled to the device
    * density. For example, a 300-pixel-wide image on a 240 dpi screen decodes 150 pixels wide. Any
    * failure returns null, and the stream is closed on both paths.
    */
   public static Drawable decodeBase64Drawable(String data, Context context) {
      BitmapDrawable drawable = null;
      ByteArrayInputStream stream = null;
      try {
         stream = new ByteArrayInputStream(a.f.g.d.a_2.a(data));
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inDensity = 480;
         options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
         Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
         drawable = new BitmapDrawable(context.getResources(), bitmap);
      } catch (Throwable e) {
         if (stream != null) {
            try {
               stream.close();
               return drawable;
            } catch (Throwable closeError) {
               return drawable;
            }
         }
         return drawable;
      }
      try {
         stream.close();
      } catch (Throwable ignored) {
      }
      return drawable;
   }

   /**
    * Builds a holder from two attributes of the array. valueType 4 becomes color (3) when either
    * end has a color type and float (0) otherwise, and 2 means path data. TypedValue type 5 marks
    * a dimension, read in pixels with getDimension. With only one end present, the holder gets a
    * single value.
    */
   public static PropertyValuesHolder createPropertyHolder(TypedArray array, int valueType, int valueFromId, int valueToId, String propertyName) {
      TypedValue fromValue = array.peekValue(valueFromId);
      boolean hasFrom = fromValue != null;
      int fromType = hasFrom ? fromValue.type : 0;
      TypedValue toValue = array.peekValue(valueToId);
      boolean hasTo = toValue != null;
      int toType = hasTo ? toValue.type : 0;
      if (valueType == 4) {
         if (hasFrom && isColorType(fromType) || hasTo && isColorType(toType)) {
            valueType = 3;
         } else {
            valueType = 0;
         }
      }
      boolean isFloat = valueType == 0;
      PropertyValuesHolder holder = null;
      if (valueType == 2) {
         String fromPath = array.getString(valueFromId);
         String toPath = array.getString(valueToId);
         p0.h.d.c[] fromNodes = o0.a.a.a.a_2.a(fromPath);
         p0.h.d.c[] toNodes = o0.a.a.a.a_2.a(toPath);
         // Path strings are parsed into node arrays; when both ends exist they must be morphable
         // into each other or inflation fails, and with only one end that end alone is animated.
         if (fromNodes != null || toNodes != null) {
            if (fromNodes != null) {
               p0.y.a.a.d evaluator = new p0.y.a.a.d();
               if (toNodes != null) {
                  if (!o0.a.a.a.a_2.a(fromNodes, toNodes)) {
                     throw new InflateException(StringUtils.concatAll(" Can't morph from ", fromPath, " to ", toPath));
                  }
                  holder = PropertyValuesHolder.ofObject(propertyName, evaluator, fromNodes, toNodes);
               } else {
                  holder = PropertyValuesHolder.ofObject(propertyName, evaluator, new Object[]{fromNodes});
               }
            } else if (toNodes != null) {
               holder = PropertyValuesHolder.ofObject(propertyName, new p0.y.a.a.d(), new Object[]{toNodes});
            }
         }
      } else {
         p0.y.a.a.e evaluator;
         // An evaluator is attached only for the color type; float and int holders keep the
         // default evaluator.
         if (valueType == 3) {
            evaluator = p0.y.a.a.e.a_5;
         } else {
            evaluator = null;
         }
         if (isFloat) {
            if (hasFrom) {
               float fromFloat;
               if (fromType == 5) {
                  fromFloat = array.getDimension(valueFromId, 0.0F);
               } else {
                  fromFloat = array.getFloat(valueFromId, 0.0F);
               }
               holder = hasTo
                     ? PropertyValuesHolder.ofFloat(propertyName, fromFloat,
                     toType == 5 ? array.getDimension(valueToId, 0.0F) : array.getFloat(valueToId, 0.0F))
                     : PropertyValuesHolder.ofFloat(propertyName, fromFloat);
            } else {
               holder = PropertyValuesHolder.ofFloat(propertyName,
                     toType == 5 ? array.getDimension(valueToId, 0.0F) : array.getFloat(valueToId, 0.0F));
            }
         } else if (hasFrom) {
            int fromInt;
            if (fromType == 5) {
               // Integer ends are read as a truncated dimension, a color, or a plain int, chosen
               // by each end's own TypedValue type.
               fromInt = (int) array.getDimension(valueFromId, 0.0F);
            } else if (isColorType(fromType)) {
               fromInt = array.getColor(valueFromId, 0);
            } else {
               fromInt = array.getInt(valueFromId, 0);
            }
            holder = hasTo
                  ? PropertyValuesHolder.ofInt(propertyName, fromInt,
                  toType == 5 ? (int) array.getDimension(valueToId, 0.0F)
                  : isColorType(toType) ? array.getColor(valueToId, 0) : array.getInt(valueToId, 0)) : PropertyValuesHolder.ofInt(propertyName, fromInt);
         } else if (hasTo) {
            holder = PropertyValuesHolder.ofInt(propertyName,
                  toType == 5 ? (int) array.getDimension(valueToId, 0.0F)
                  : isColorType(toType) ? array.getColor(valueToId, 0) : array.getInt(valueToId, 0));
         }
         if (holder != null && evaluator != null) {
            holder.setEvaluator(evaluator);
         }
      }
      return holder;
   }

   /**
    * Reads elements until the end tag at or above the starting depth, or the end of the document.
    * Each animator built at this level is collected and, if a parent set is given, added to it:
    * ordering 0 plays the children together, anything else plays them in sequence. The return
    * value is the last animator built at this level.
    */
   public static Animator createAnimatorFromXml(Context context, Resources resources, Resources.Theme theme, XmlPullParser parser,
         AttributeSet attrs, AnimatorSet parent, int sequenceOrdering, float pixelSize) throws XmlPullParserException, IOException {
      int depth = parser.getDepth();
      Animator animator = null;
      ArrayList<Animator> childAnimators = null;
      while (true) {
         int next = parser.next();
         boolean skipChild = false;
         // XmlPullParser event 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG; only start tags
         // lead to new animators.
         if (next == 3 && parser.getDepth() <= depth || next == 1) {
            if (parent != null && childAnimators != null) {
               Animator[] animators = new Animator[childAnimators.size()];
               Iterator<Animator> iterator = childAnimators.iterator();
               int index = 0;
               while (iterator.hasNext()) {
                  animators[index] = iterator.next();
                  index++;
               }
               if (sequenceOrdering == 0) {
                  parent.playTogether(animators);
               } else {
                  parent.playSequentially(animators);
               }
            }
            return animator;
         }
         if (next != 2) {
            continue;
         }
         String name = parser.getName();
         if (name.equals("objectAnimator")) {
            ValueAnimator objectAnimator = new ObjectAnimator();
            loadAnimator(context, resources, theme, attrs, objectAnimator, pixelSize, parser);
            animator = objectAnimator;
         } else if (!name.equals("animator")) {
            if (name.equals("set")) {
               AnimatorSet set = new AnimatorSet();
               TypedArray array = o0.a.a.a.a_2.a(resources, theme, attrs, p0.y.a.a.a_2.h);
               // A nested set recurses with its own ordering attribute and becomes one child of
               // the current level.
               createAnimatorFromXml(context, resources, theme, parser, attrs, set, o0.a.a.a.a_2.b(array, parser, "ordering", 0, 0), pixelSize);
               array.recycle();
               animator = set;
            } else {
               // Any tag other than objectAnimator, animator, set or propertyValuesHolder aborts
               // inflation with a RuntimeException.
               if (!name.equals("propertyValuesHolder")) {
                  throw new RuntimeException(StringUtils.newBuilder("Unknown animator name: ").append(parser.getName())
                        .toString());
               }
               AttributeSet holderAttrs = Xml.asAttributeSet(parser);
               ArrayList<PropertyValuesHolder> holderList = null;
               while (true) {
                  int eventType = parser.getEventType();
                  if (eventType == 3 || eventType == 1) {
                     break;
                  }
                  if (eventType != 2) {
                     parser.next();
                     continue;
                  }
                  if (parser.getName().equals("propertyValuesHolder")) {
                     TypedArray array = o0.a.a.a.a_2.a(resources, theme, holderAttrs, p0.y.a.a.a_2.i);
                     String propertyName = o0.a.a.a.a_2.a(array, parser, "propertyName", 3);
                     int valueType = o0.a.a.a.a_2.b(array, parser, "valueType", 2, 4);
                     ArrayList<Keyframe> keyframeList = null;
                     // An undefined type (4) is settled from the first keyframe's value, color or
                     // float, and that choice then holds for the rest of this holder's keyframes.
                     int keyframeValueType = valueType;
                     while (true) {
                        int nextEvent = parser.next();
                        if (nextEvent == 3 || nextEvent == 1) {
                           break;
                        }
                        if (parser.getName().equals("keyframe")) {
                           if (keyframeValueType == 4) {
                              TypedArray keyframeArray = o0.a.a.a.a_2.a(resources, theme, Xml.asAttributeSet(parser),
                                    p0.y.a.a.a_2.j);
                              TypedValue value = o0.a.a.a.a_2.b(keyframeArray, parser, "value", 0);
                              if (value != null && isColorType(value.type)) {
                                 keyframeValueType = 3;
                              } else {
                                 keyframeValueType = 0;
                              }
                              keyframeArray.recycle();
                           }
                           TypedArray keyframeArray = o0.a.a.a.a_2.a(resources, theme, Xml.asAttributeSet(parser),
                                 p0.y.a.a.a_2.j);
                           // A fraction of -1 marks a keyframe whose position is filled in after
                           // all keyframes are read.
                           float fraction = o0.a.a.a.a_2.a(keyframeArray, parser, "fraction", 3, -1.0F);
                           TypedValue value = o0.a.a.a.a_2.b(keyframeArray, parser, "value", 0);
                           boolean hasValue = value != null;
                           int type;
                           if (keyframeValueType == 4) {
                              if (hasValue && isColorType(value.type)) {
                                 type = 3;
                              } else {
                                 type = 0;
                              }
                           } else {
                              type = keyframeValueType;
                           }
                           Keyframe keyframe;
                           if (hasValue) {
                              if (type != 0) {
                                 // Keyframes whose resolved type is neither float, int nor color
                                 // are dropped from the list.
                                 if (type != 1 && type != 3) {
                                    keyframe = null;
                                 } else {
                                    keyframe = Keyframe.ofInt(fraction,
                                          o0.a.a.a.a_2.b(keyframeArray, parser, "value", 0, 0));
                                 }
                              } else {
                                 keyframe = Keyframe.ofFloat(fraction,
                                       o0.a.a.a.a_2.a(keyframeArray, parser, "value", 0, 0.0F));
                              }
                           } else {
                              keyframe = type == 0 ? Keyframe.ofFloat(fraction) : Keyframe.ofInt(fraction);
                           }
                           int interpolatorId = o0.a.a.a.a_2.c(keyframeArray, parser, "interpolator", 1, 0);
                           if (interpolatorId > 0) {
                              keyframe.setInterpolator(loadInterpolator(context, interpolatorId));
                           }
                           keyframeArray.recycle();
                           if (keyframe != null) {
                              if (keyframeList == null) {
                                 keyframeList = new ArrayList<>();
                              }
                              keyframeList.add(keyframe);
                           }
                           parser.next();
                        }
                     }
                     int size;
                     PropertyValuesHolder holder;
                     if (keyframeList != null && (size = keyframeList.size()) > 0) {
                        Keyframe firstKeyframe = keyframeList.get(0);
                        Keyframe lastKeyframe = keyframeList.get(size - 1);
                        float lastFraction = lastKeyframe.getFraction();
                        // The list must span 0 to 1. An unset last fraction becomes 1; a set one
                        // below 1 gets a copy appended at 1. The first keyframe is handled the
                        // same way at 0. For example, fractions 0.2 and 0.6 become 0, 0.2, 0.6, 1.
                        if (lastFraction < 1.0F) {
                           if (lastFraction < 0.0F) {
                              lastKeyframe.setFraction(1.0F);
                           } else {
                              keyframeList.add(keyframeList.size(), createNewKeyframe(lastKeyframe, 1.0F));
                              size++;
                           }
                        }
                        float firstFraction = firstKeyframe.getFraction();
                        if (firstFraction != 0.0F) {
                           if (firstFraction < 0.0F) {
                              firstKeyframe.setFraction(0.0F);
                           } else {
                              keyframeList.add(0, createNewKeyframe(firstKeyframe, 0.0F));
                              size++;
                           }
                        }
                        Keyframe[] keyframes = new Keyframe[size];
                        keyframeList.toArray(keyframes);
                        // Spread keyframes without a fraction evenly between their neighbours
                        for (int i = 0; i < size; i++) {
                           Keyframe keyframe = keyframes[i];
                           if (keyframe.getFraction() < 0.0F) {
                              if (i == 0) {
                                 keyframe.setFraction(0.0F);
                              } else {
                                 int lastIndex = size - 1;
                                 if (i == lastIndex) {
                                    keyframe.setFraction(1.0F);
                                 } else {
                                    // Finds the run of unset fractions starting at i and spaces it
                                    // evenly between the set neighbours. For example, 0, -1, -1,
                                    // 0.9, 1 gives endIndex 2 and step (0.9 - 0) / 3 = 0.3, so the
                                    // gaps become 0.3 and 0.6.
                                    int endIndex = i;
                                    for (int j = i + 1; j < lastIndex && !(keyframes[j].getFraction() >= 0.0F); j++) {
                                       endIndex = j;
                                    }
                                    float step = (keyframes[endIndex + 1].getFraction()
                                          - keyframes[i - 1].getFraction()) / (endIndex - i + 2);
                                    for (int j = i; j <= endIndex; j++) {
                                       keyframes[j].setFraction(keyframes[j - 1].getFraction() + step);
                                    }
                                 }
                              }
                           }
                        }
                        holder = PropertyValuesHolder.ofKeyframe(propertyName, keyframes);
                        if (keyframeValueType == 3) {
                           holder.setEvaluator(p0.y.a.a.e.a());
                        }
                     } else {
                        holder = null;
                     }
                     if (holder == null) {
                        // With no usable keyframes, the holder falls back to the element's
                        // valueFrom and valueTo attributes at indices 0 and 1.
                        holder = createPropertyHolder(array, valueType, 0, 1, propertyName);
                     }
                     if (holder != null) {
                        if (holderList == null) {
                           holderList = new ArrayList<>();
                        }
                        holderList.add(holder);
                     }
                     array.recycle();
                  }
                  parser.next();
               }
               PropertyValuesHolder[] holders;
               if (holderList != null) {
                  int size = holderList.size();
                  holders = new PropertyValuesHolder[size];
                  for (int i = 0; i < size; i++) {
                     holders[i] = holderList.get(i);
                  }
               } else {
                  holders = null;
               }
               // Holders apply only when the most recent animator at this level is a
               // ValueAnimator, so holders that follow a set are built but not applied.
               if (holders != null && animator instanceof ValueAnimator) {
                  ((ValueAnimator) animator).setValues(holders);
               }
               // A propertyValuesHolder element configures the previous animator instead of being
               // added as a child of the parent set.
               skipChild = true;
            }
         } else {
            animator = loadAnimator(context, resources, theme, attrs, null, pixelSize, parser);
         }
         if (parent != null && !skipChild) {
            if (childAnimators == null) {
               childAnimators = new ArrayList<>();
            }
            childAnimators.add(animator);
         }
      }
   }

   /**
    * Fills the given animator, or a new ValueAnimator when none is passed, from the animator
    * attributes. Defaults are a duration of 300 ms, no start offset, repeat count 0 and repeat
    * mode 1 (ValueAnimator.RESTART). Both TypedArrays are recycled before returning.
    */
   public static ValueAnimator loadAnimator(Context context, Resources resources, Resources.Theme theme, AttributeSet attrs,
         ValueAnimator animator, float pixelSize, XmlPullParser parser) throws Resources.NotFoundException {
      TypedArray array = o0.a.a.a.a_2.a(resources, theme, attrs, p0.y.a.a.a_2.g);
      TypedArray pathArray = o0.a.a.a.a_2.a(resources, theme, attrs, p0.y.a.a.a_2.k);
      ValueAnimator result;
      if (animator == null) {
         result = new ValueAnimator();
      } else {
         result = animator;
      }
      long duration = o0.a.a.a.a_2.b(array, parser, "duration", 1, 300);
      int contourIndex = 0;
      long startOffset = o0.a.a.a.a_2.b(array, parser, "startOffset", 2, 0);
      int valueType = o0.a.a.a.a_2.b(array, parser, "valueType", 7, 4);
      // A value holder is built only when the parser carries both valueFrom and valueTo; an
      // undefined type is settled from their TypedValue types, just as createPropertyHolder does.
      if (o0.a.a.a.a_2.a(parser, "valueFrom") && o0.a.a.a.a_2.a(parser, "valueTo")) {
         if (valueType == 4) {
            TypedValue fromValue = array.peekValue(5);
            boolean hasFrom = fromValue != null;
            int fromType = hasFrom ? fromValue.type : 0;
            TypedValue toValue = array.peekValue(6);
            boolean hasTo = toValue != null;
            int toType = hasTo ? toValue.type : 0;
            if (hasFrom && isColorType(fromType) || hasTo && isColorType(toType)) {
               valueType = 3;
            } else {
               valueType = 0;
            }
         }
         PropertyValuesHolder holder = createPropertyHolder(array, valueType, 5, 6, "");
         if (holder != null) {
            result.setValues(holder);
         }
      }
      result.setDuration(duration);
      result.setStartDelay(startOffset);
      result.setRepeatCount(o0.a.a.a.a_2.b(array, parser, "repeatCount", 3, 0));
      result.setRepeatMode(o0.a.a.a.a_2.b(array, parser, "repeatMode", 4, 1));
      int interpolatorId = 0;
      if (pathArray != null) {
         // A non-null path array means object-animator attributes are being read, so the animator
         // passed in must be an ObjectAnimator for this cast to succeed.
         ObjectAnimator objectAnimator = (ObjectAnimator) result;
         String pathData = o0.a.a.a.a_2.a(pathArray, parser, "pathData", 1);
         if (pathData != null) {
            String propertyXName = o0.a.a.a.a_2.a(pathArray, parser, "propertyXName", 2);
            String propertyYName = o0.a.a.a.a_2.a(pathArray, parser, "propertyYName", 3);
            if (propertyXName == null && propertyYName == null) {
               throw new InflateException(pathArray.getPositionDescription()
                     + " propertyXName or propertyYName is needed for PathData");
            }
            // Sample the path into x and y value arrays
            Path path = o0.a.a.a.a_2.b(pathData);
            float error = 0.5F * pixelSize;
            PathMeasure measure = new PathMeasure(path, false);
            ArrayList<Float> contourLengths = new ArrayList<>();
            contourLengths.add(Float.valueOf(0.0F));
            float totalLength = 0.0F;
            do {
               totalLength += measure.getLength();
               contourLengths.add(Float.valueOf(totalLength));
            } while (measure.nextContour());
            PathMeasure pathMeasure = new PathMeasure(path, false);
            // Sampling density follows the pixel size: error is half a pixel, and the point count
            // is capped at 100. For example, a 30-pixel path at pixelSize 1 gives min(100, 60 + 1)
            // = 61 points spaced 0.5 apart.
            int numPoints = Math.min(100, (int) (totalLength / error) + 1);
            float[] xValues = new float[numPoints];
            float[] yValues = new float[numPoints];
            float[] position = new float[2];
            float step = totalLength / (numPoints - 1);
            float distance = 0.0F;
            for (int i = 0; i < numPoints; i++) {
               // contourLengths holds cumulative lengths starting at 0, so subtracting the current
               // contour's start gives the distance within it; once the running distance passes
               // the next boundary, the measure moves on to the next contour.
               pathMeasure.getPosTan(distance - contourLengths.get(contourIndex), position, null);
               xValues[i] = position[0];
               yValues[i] = position[1];
               distance += step;
               int nextIndex = contourIndex + 1;
               if (nextIndex < contourLengths.size() && distance > contourLengths.get(nextIndex)) {
                  pathMeasure.nextContour();
                  contourIndex = nextIndex;
               }
            }
            PropertyValuesHolder xHolder;
            if (propertyXName != null) {
               xHolder = PropertyValuesHolder.ofFloat(propertyXName, xValues);
            } else {
               xHolder = null;
            }
            PropertyValuesHolder yHolder = null;
            if (propertyYName != null) {
               yHolder = PropertyValuesHolder.ofFloat(propertyYName, yValues);
            }
            if (xHolder == null) {
               PropertyValuesHolder[] holders = new PropertyValuesHolder[1];
               holders[0] = yHolder;
               objectAnimator.setValues(holders);
            } else if (yHolder == null) {
               objectAnimator.setValues(xHolder);
            } else {
               objectAnimator.setValues(xHolder, yHolder);
            }
         } else {
            objectAnimator.setPropertyName(o0.a.a.a.a_2.a(pathArray, parser, "propertyName", 0));
         }
      }
      // The interpolator is read only when the attribute is present, and is loaded only for a
      // positive resource id.
      if (o0.a.a.a.a_2.a(parser, "interpolator")) {
         interpolatorId = array.getResourceId(0, 0);
      }
      if (interpolatorId > 0) {
         result.setInterpolator(AnimationUtils.loadInterpolator(context, interpolatorId));
      }
      array.recycle();
      if (pathArray != null) {
         pathArray.recycle();
      }
      return result;
   }

   /**
    * Builds an eight-character DES key: the package name, or "unknow" when it cannot be read, is
    * padded with zeros and cut to eight characters, so "ab.cd" gives "ab.cd000".
    */
   public static String getPackageKey() {
      String packageName = "";
      try {
         packageName = a.f.g.i.b.g.getApplicationContext().getPackageName();
      } catch (Throwable ignored) {
      }
      // Package name padded or cut to the 8 bytes of a DES key
      return ((TextUtils.isEmpty(packageName) ? "unknow" : packageName) + "00000000").substring(0, 8);
   }

   /**
    * Returns the first nested class of the view-model class that is assignable to a.e.b.u, or null
    * when there is none; the order in which nested classes are checked comes from
    * getDeclaredClasses.
    */
   public static final <VM extends a.e.b.b<?>> Class<? extends a.e.b.u<VM, ?>> getFactoryCompanion(Class<VM> viewModelClass) {
      Class factoryClass = null;
      Class<?>[] declaredClasses = viewModelClass.getDeclaredClasses();
      for (Class<?> declaredClass : declaredClasses) {
         if (a.e.b.u.class.isAssignableFrom(declaredClass)) {
            factoryClass = declaredClass;
            break;
         }
      }
      return factoryClass;
   }

   /**
    * Returns the development gateway address when a.f.g.b.e.a() is true and the production address
    * otherwise; a null context leads to the same production address.
    */
   public static String getGatewayUrl(Context context) {
      if (a.f.g.b.e.a()) {
         return "https://mobilegw.alipaydev.com/mgw.htm";
      }
      if (context == null) {
         return "https://mobilegw.alipay.com/mgw.htm";
      }
      TextUtils.isEmpty("https://mobilegw.alipay.com/mgw.htm");
      return "https://mobilegw.alipay.com/mgw.htm";
   }

   /**
    * Despite its name, this calls desCipher in mode 2, so it decrypts and decodes a stored value;
    * it returns null on failure.
    */
   public static String encryptDes(String value, String key) {
      return desCipher(2, value, key);
   }

   /**
    * Creates the shared instance on the first call with a non-null context and keeps it in static
    * fields. The name passed on that first call is the only one used; later calls return the same
    * object whatever name they pass.
    */
   public static a.f.d.a.a.e.c.a_2 getDeviceHelper(Context context, String name) {
      if (context == null) {
         return null;
      }
      if (a.f.d.a.a.e.c.b.a == null) {
         a.f.d.a.a.e.c.b.b = a.f.d.a.a.e.d.a(context, name);
         a.f.d.a.a.e.c.b.a = new a.f.d.a.a.e.c.b();
      }
      return a.f.d.a.a.e.c.b.a;
   }

   public static final <T extends a.e.b.m> T restorePersistedState(Bundle bundle, T initialState, boolean validation) {
      // Walks the constructor parameter annotations; the initial state is returned unchanged
      Constructor[] constructors = initialState.getClass().getConstructors();
      for (Constructor constructor : constructors) {
         Annotation[][] parameterAnnotations = constructor.getParameterAnnotations();
         for (Annotation[] annotations : parameterAnnotations) {
            for (Annotation annotation : annotations) {
            }
         }
      }
      return initialState;
   }

   /**
    * optString turns missing keys into empty strings, so any valid JSON object yields a record;
    * blank input or malformed JSON yields null.
    */
   public static a.f.c.f.b parseApdidInfo(String json) {
      try {
         if (!isBlank(json)) {
            JSONObject object = new JSONObject(json);
            return new a.f.c.f.b(object.optString("apdid"), object.optString("deviceInfoHash"),
                  object.optString("timestamp"));
         }
      } catch (Exception e) {
         logException(e);
      }
      return null;
   }

   /**
    * Same as parseApdidInfo, with two more fields, tid and utdid.
    */
   public static a.f.c.f.c parseApdidInfoV4(String json) {
      a.f.c.f.c info = null;
      try {
         if (!isBlank(json)) {
            JSONObject object = new JSONObject(json);
            info = new a.f.c.f.c(object.optString("apdid"), object.optString("deviceInfoHash"),
                  object.optString("timestamp"), object.optString("tid"), object.optString("utdid"));
         }
      } catch (Exception e) {
         logException(e);
      }
      return info;
   }

   /**
    * Copies only utdid, tid and userId (each defaulting to an empty string) into a fresh map,
    * passes it to the registration helper, and then returns the id that a.f.c.a.a_2 reads from the
    * context; the lock keeps concurrent registrations one at a time.
    */
   public static String registerDevice(Context context, Map<String, String> params) {
      String result;
      synchronized (a.f.f.a.a_2.class) {
         Map<String, String> deviceParams = new HashMap<>();
         deviceParams.put("utdid", getOrDefault(params, "utdid", ""));
         deviceParams.put("tid", getOrDefault(params, "tid", ""));
         deviceParams.put("userId", getOrDefault(params, "userId", ""));
         a.f.c.h.b.a(context).a(0, deviceParams, null);
         result = a.f.c.a.a_2.a(context);
      }
      return result;
   }

   /**
    * Supplies AE16, always an empty string, under the same lock as buildDeviceInfoAe.
    */
   public static Map<String, String> buildExtraDeviceInfo() {
      Map<String, String> info;
      synchronized (a.f.c.e.c.class) {
         info = new HashMap<>();
         try {
            info.put("AE16", "");
         } catch (Throwable ignored) {
         }
      }
      return info;
   }

   /**
    * The empty block returns only after any thread holding the v3 lock, for example one inside
    * saveApdidV3, has finished.
    */
   public static void awaitV3Lock() {
      synchronized (a.f.c.f.a_2.class) {
      }
   }

   /**
    * Writes empty strings into both stores, so later v3 reads find blank text and return null.
    */
   public static void clearApdidV3(Context context) {
      synchronized (a.f.c.f.a_2.class) {
         a.f.c.g.a_2.a(context, "vkeyid_profiles_v3", "deviceid", "");
         a.f.c.g.a_2.a("wxcasxx_v3", "wxcasxx", "");
      }
   }

   /**
    * The same JSON goes into both stores; if building the JSON fails, the error is logged and
    * neither store is written.
    */
   public static void saveApdidV3(Context context, a.f.c.f.b info) {
      synchronized (a.f.c.f.a_2.class) {
         try {
            JSONObject object = new JSONObject();
            object.put("apdid", info.a);
            object.put("deviceInfoHash", info.b);
            object.put("timestamp", info.c);
            String json = object.toString();
            a.f.c.g.a_2.a(context, "vkeyid_profiles_v3", "deviceid", json);
            a.f.c.g.a_2.a("wxcasxx_v3", "wxcasxx", json);
         } catch (Exception e) {
            logException(e);
            return;
         }
      }
   }

   /**
    * V4 counterpart of saveApdidV3, adding tid and utdid and using its own lock and its own store
    * names.
    */
   public static void saveApdidV4(Context context, a.f.c.f.c info) {
      synchronized (a.f.c.f.d.class) {
         try {
            JSONObject object = new JSONObject();
            object.put("apdid", info.a);
            object.put("deviceInfoHash", info.b);
            object.put("timestamp", info.c);
            object.put("tid", info.d);
            object.put("utdid", info.e);
            String json = object.toString();
            a.f.c.g.a_2.a(context, "vkeyid_profiles_v4", "key_deviceid_v4", json);
            a.f.c.g.a_2.a("wxcasxx_v4", "key_wxcasxx_v4", json);
         } catch (Exception e) {
            logException(e);
            return;
         }
      }
   }

   /**
    * Encrypts with the same key source that readOpenApiPref decrypts with; commit() writes
    * synchronously, and any failure is silently dropped.
    */
   public static void saveOpenApi(Context context, String key, String value) {
      synchronized (a.f.c.f.f.class) {
         try {
            SharedPreferences.Editor editor = context.getSharedPreferences("openapi_file_pri", 0).edit();
            if (editor != null) {
               editor.putString("openApi" + key, a.f.d.a.a.a.a.b.a(a.f.d.a.a.a.a.b.a(), value));
               editor.commit();
            }
         } catch (Throwable e) {
            return;
         }
      }
   }

   /**
    * Shares the lock with writeLog and logException, so log writes from these helpers never
    * interleave.
    */
   public static void logMessage(String message) {
      synchronized (a.f.c.c.a_2.class) {
         a.f.d.a.a.c.d.a(message);
      }
   }

   public static void logException(Throwable error) {
      synchronized (a.f.c.c.a_2.class) {
         a.f.d.a.a.c.d.a(error);
      }
   }

   /**
    * Waits until no thread holds the v4 lock, as awaitV3Lock does for v3.
    */
   public static void awaitV4Lock() {
      synchronized (a.f.c.f.d.class) {
      }
   }

   public static void clearApdidV4(Context context) {
      synchronized (a.f.c.f.d.class) {
         a.f.c.g.a_2.a(context, "vkeyid_profiles_v4", "key_deviceid_v4", "");
         a.f.c.g.a_2.a("wxcasxx_v4", "key_wxcasxx_v4", "");
      }
   }

   /**
    * Builds the AC map from caller parameters, with missing entries sent as empty strings. AC3 and
    * AC7 are always empty, AC4 comes from the context, and AC10 is added only when sessionId is
    * not blank.
    */
   public static Map<String, String> buildSessionInfo(Context context, Map<String, String> params) {
      Map<String, String> info;
      synchronized (a.f.c.e.b.class) {
         info = new HashMap<>();
         String tid = getOrDefault(params, "tid", "");
         String utdid = getOrDefault(params, "utdid", "");
         String userId = getOrDefault(params, "userId", "");
         String appName = getOrDefault(params, "appName", "");
         String appKeyClient = getOrDefault(params, "appKeyClient", "");
         String tmxSessionId = getOrDefault(params, "tmxSessionId", "");
         String deviceId = a.f.c.f.g.a(context);
         String sessionId = getOrDefault(params, "sessionId", "");
         info.put("AC1", tid);
         info.put("AC2", utdid);
         info.put("AC3", "");
         info.put("AC4", deviceId);
         info.put("AC5", userId);
         info.put("AC6", tmxSessionId);
         info.put("AC7", "");
         info.put("AC8", appName);
         info.put("AC9", appKeyClient);
         if (isNotBlank(sessionId)) {
            info.put("AC10", sessionId);
         }
      }
      return info;
   }

   /**
    * Waits until no thread holds the openApi lock.
    */
   public static void awaitOpenApiLock() {
      synchronized (a.f.c.f.f.class) {
      }
   }

   /**
    * Clears every entry in the openApi preference file, not just a single key.
    */
   public static void clearOpenApi(Context context) {
      synchronized (a.f.c.f.f.class) {
         SharedPreferences.Editor editor = context.getSharedPreferences("openapi_file_pri", 0).edit();
         if (editor != null) {
            editor.clear();
            editor.commit();
         }
      }
   }

   /**
    * Reads only the context-free store; getStoredApdidV3 reads only the context store, and
    * getApdidV3 tries the context store first and falls back to this one.
    */
   public static a.f.c.f.b loadApdidV3() {
      synchronized (a.f.c.f.a_2.class) {
         String stored = a.f.c.g.a_2.a("wxcasxx_v3", "wxcasxx");
         if (!isBlank(stored)) {
            return parseApdidInfo(stored);
         }
      }
      return null;
   }

   /**
    * The context store wins when it is non-blank; otherwise the context-free store is parsed, and
    * a blank result there gives null.
    */
   public static a.f.c.f.b getApdidV3(Context context) {
      a.f.c.f.b info;
      synchronized (a.f.c.f.a_2.class) {
         String stored = a.f.c.g.a_2.a(context, "vkeyid_profiles_v3", "deviceid");
         info = parseApdidInfo(isBlank(stored) ? a.f.c.g.a_2.a("wxcasxx_v3", "wxcasxx") : stored);
      }
      return info;
   }

   /**
    * V4 counterpart of loadApdidV3, reading only the context-free store.
    */
   public static a.f.c.f.c loadApdidV4() {
      synchronized (a.f.c.f.d.class) {
         String stored = a.f.c.g.a_2.a("wxcasxx_v4", "key_wxcasxx_v4");
         if (!isBlank(stored)) {
            return parseApdidInfoV4(stored);
         }
      }
      return null;
   }

   /**
    * V4 counterpart of getApdidV3, with the same context-store-first order.
    */
   public static a.f.c.f.c getApdidV4(Context context) {
      a.f.c.f.c info;
      synchronized (a.f.c.f.d.class) {
         String stored = a.f.c.g.a_2.a(context, "vkeyid_profiles_v4", "key_deviceid_v4");
         info = parseApdidInfoV4(isBlank(stored) ? a.f.c.g.a_2.a("wxcasxx_v4", "key_wxcasxx_v4") : stored);
      }
      return info;
   }

   /**
    * Reads only the context store and returns null when it is blank.
    */
   public static a.f.c.f.b getStoredApdidV3(Context context) {
      synchronized (a.f.c.f.a_2.class) {
         String stored = a.f.c.g.a_2.a(context, "vkeyid_profiles_v3", "deviceid");
         if (!isBlank(stored)) {
            return parseApdidInfo(stored);
         }
      }
      return null;
   }

   /**
    * V4 counterpart of getStoredApdidV3.
    */
   public static a.f.c.f.c getStoredApdidV4(Context context) {
      synchronized (a.f.c.f.d.class) {
         String stored = a.f.c.g.a_2.a(context, "vkeyid_profiles_v4", "key_deviceid_v4");
         if (!isBlank(stored)) {
            return parseApdidInfoV4(stored);
         }
      }
      return null;
   }
}
