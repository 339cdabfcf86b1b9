package app.device;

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

public class DeviceUtils {
   public static volatile String cachedTid;
   public static volatile String cachedUserId;
   public static a.f.g.b.e.d logger;
   public static String cachedUtdid;
   public static String cachedApdid;
   public static String cachedAppKey;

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

   public static Map<String, String> collectDeviceInfo(Context context) {
      a.f.d.a.a.d.b deviceHelper = a.f.d.a.a.d.b.a_5;
      Map<String, String> info = new HashMap<>();

      // Values stored by an earlier run fill in identifiers that cannot be read now
      a.f.c.f.e cachedFeature;
      if (context != null) {
         String stored = a.f.c.g.a_2.a(context, "device_feature_prefs_name", "device_feature_prefs_key");
         if (isBlank(stored)) {
            stored = a.f.c.g.a_2.a("device_feature_file_name", "device_feature_file_key");
         }
         if (!isBlank(stored)) {
            try {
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
            wifiMac = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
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
         cpuCount = String.valueOf(new File("/sys/devices/system/cpu/").listFiles(new a.f.d.a.a.d.c(deviceHelper)).length);
      } catch (Throwable ignored) {
      }
      info.put("AD12", cpuCount);

      String maxFrequency = "";
      FileReader frequencyFileReader = null;
      BufferedReader frequencyReader = null;
      try {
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
         dataSize = statFs.getBlockCount() * blockSize;
      } catch (Throwable ignored) {
      }
      info.put("AD15", String.valueOf(dataSize));
      long externalSize;
      try {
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
         Object instance = systemProperties.newInstance();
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
      info.put("AD26", networkOperatorName == null || "null".equals(networkOperatorName) ? "" : networkOperatorName);

      // Emulator checks: each flag is '1' when the marker is present
      String emulatorFiles = "";
      try {
         StringBuilder builder = new StringBuilder();
         String[] paths = {"/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so",
               "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"};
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

   public static String readSystemConfig(String name) {
      try {
         System.clearProperty(name);
      } catch (Throwable ignored) {
      }
      String result = "";
      if (isBlank("")) {
         String relativePath = StringUtils.appendAndBuild(new StringBuilder(".SystemConfig"), File.separator, name);
         try {
            if (isExternalStorageReady()) {
               String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
               File file = new File(absolutePath, relativePath);
               if (file.exists()) {
                  file.delete();
                  return result;
               }
            }
         } catch (Exception ignored) {
         }
         result = null;
      }
      return result;
   }

   public static Map<String, String> buildDeviceInfoAe(Context context) {
      Map<String, String> info;
      synchronized (a.f.c.e.c.class) {
         a.f.d.a.a.d.d environment = a.f.d.a.a.d.d.a;
         a.f.d.a.a.d.b deviceHelper = a.f.d.a.a.d.b.a_5;
         info = new HashMap<>();
         environment.a();
         info.put("AE1", "android");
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

   public static void reportEvent(String event, Map<String, String> params) {
      if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
         CashierSdk.getInstance().observer.onEvent(event, params);
      }
   }

   public static void reportWithdrawEvent(Context context, String event, Map<String, String> params) {
      String source;
      switch (BindCardRouter.sceneCode) {
         case 1000:
            source = "\u5355\u72ec\u7ed1\u5361";
            break;
         case 1001:
         case 1003:
            if (BindCardActivateCardActivity.isAlive) {
               source = "\u63d0\u73b0\u6fc0\u6d3b";
               break;
            }
            source = "\u63d0\u73b0\u7ed1\u5361";
            break;
         case 1002:
            source = "\u91cd\u7f6e\u5bc6\u7801";
            break;
         case 1005:
            source = "\u652f\u4ed8\u6536\u94f6\u53f0\u7b7e\u7ea6\u5e76\u652f\u4ed8";
            break;
         default:
            source = "";
            break;
      }
      HashMap<String, String> eventParams = (HashMap<String, String>) CashierUtils.buildCommonParams(context, "");
      if (params != null && eventParams != null) {
         for (String key : params.keySet()) {
            eventParams.put(key, params.get(key));
         }
      }
      if (eventParams != null && !TextUtils.isEmpty(source)) {
         eventParams.put("source", source);
      }
      if (CashierSdk.getInstance().observer != null) {
         CashierSdk.getInstance().observer.onEvent(event, eventParams);
      }
   }

   public static void writeLogFile(Context context, String content) {
      File file = getApdidLogFile(context);
      if (file != null && file.exists()) {
         writeFile(file, content);
      } else {
         File logFile;
         if (context != null) {
            try {
               String dirPath = context.getFilesDir() + "/eAccount/Log/";
               File dir = new File(dirPath);
               if (!dir.exists()) {
                  dir.mkdirs();
               }
               logFile = new File(dir, "ipa_ol.ds");
               if (logFile.exists()) {
                  logFile.delete();
               }
               logFile.createNewFile();
            } catch (Exception e) {
               e.printStackTrace();
               logFile = null;
            }
         } else {
            logFile = null;
         }
         writeFile(logFile, content);
      }
   }

   public static void clearSystemUiFlags(Activity activity, int flags) {
      if (activity == null) {
         return;
      }
      View decorView = activity.getWindow().getDecorView();
      if (decorView == null) {
         return;
      }
      int systemUiVisibility = decorView.getSystemUiVisibility();
      if ((systemUiVisibility & flags) == 0) {
         return;
      }
      decorView.setSystemUiVisibility(~flags & systemUiVisibility);
   }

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

   public static byte[] gzipCompress(byte[] data) throws IOException {
      ByteArrayInputStream input = null;
      ByteArrayOutputStream output = null;
      GZIPOutputStream gzip = null;
      try {
         input = new ByteArrayInputStream(data);
         output = new ByteArrayOutputStream();
         gzip = new GZIPOutputStream(output);
         byte[] buffer = new byte[4096];
         while (true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }
            gzip.write(buffer, 0, read);
         }
         gzip.flush();
         gzip.finish();
         return output.toByteArray();
      } finally {
         if (input != null) {
            try {
               input.close();
            } catch (Exception ignored) {
            }
         }
         if (output != null) {
            try {
               output.close();
            } catch (Exception ignored) {
            }
         }
         if (gzip != null) {
            try {
               gzip.close();
            } catch (Exception ignored) {
            }
         }
      }
   }

   public static byte[] gzipDecompress(byte[] data) throws IOException {
      ByteArrayInputStream input = null;
      GZIPInputStream gzip = null;
      ByteArrayOutputStream output = null;
      try {
         input = new ByteArrayInputStream(data);
         gzip = new GZIPInputStream(input);
         byte[] buffer = new byte[4096];
         output = new ByteArrayOutputStream();
         while (true) {
            int read = gzip.read(buffer, 0, buffer.length);
            if (read == -1) {
               break;
            }
            output.write(buffer, 0, read);
         }
         output.flush();
         return output.toByteArray();
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (Exception ignored) {
            }
         }
         if (gzip != null) {
            try {
               gzip.close();
            } catch (Exception ignored) {
            }
         }
         if (input != null) {
            try {
               input.close();
            } catch (Exception ignored) {
            }
         }
      }
   }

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

   public static void setSystemUiFlags(Activity activity, int flags) {
      if (activity == null) {
         return;
      }
      View decorView = activity.getWindow().getDecorView();
      if (decorView == null) {
         return;
      }
      int systemUiVisibility = decorView.getSystemUiVisibility();
      if ((systemUiVisibility & flags) == flags) {
         return;
      }
      decorView.setSystemUiVisibility(flags | systemUiVisibility);
   }

   public static String encryptToken(Context context, String password, String salt) {
      if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(salt)) {
         int[] errorCode = {-1};
         String hash = CashierUtils.md5(CashierUtils.md5(CashierUtils.md5(password)) + salt);
         if (TextUtils.isEmpty(hash)) {
            if (context != null) {
               ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
         }
         String encoded = Base64.encodeToString(hash.getBytes(), 10);
         if (TextUtils.isEmpty(encoded)) {
            if (context != null) {
               ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
         }
         String encrypted = new Tfcc().b(new String(ViewUtils.encryptKey), encoded, errorCode);
         if (TextUtils.isEmpty(encrypted)) {
            if (context != null) {
               ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_exception));
            }
            return "";
         }
         return encrypted.replace('+', '-').replace('/', '_').replaceAll("=", "");
      }
      return "";
   }

   public static RotateAnimation createRotateAnimation(long duration, float toDegrees) {
      RotateAnimation animation = new RotateAnimation(0.0F, toDegrees, 1, 0.5F, 1, 0.5F);
      animation.setDuration(duration);
      animation.setRepeatCount(-1);
      animation.setInterpolator(new LinearInterpolator());
      animation.setRepeatMode(1);
      return animation;
   }

   public static String getLocalPreference(String prefName, String key, boolean encrypted) {
      Context appContext = a.f.g.i.b.g;
      if (appContext == null) {
         return null;
      }
      String stored = appContext.getSharedPreferences(prefName, 0).getString(key, null);
      String value;
      if (!TextUtils.isEmpty(stored) && encrypted) {
         String desKey = getPackageKey();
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

   public static void queryWithdrawInfo(Activity activity, String tradeNo, ProcessInfo2 processInfo, boolean silent, JsonResultCallback callback) {
      String merchantId = CashierSdk.getInstance().deviceToken;
      RiskInfo riskInfo = CashierUtils.createRiskInfo(activity, false);
      String url = CashierUtils.getRequestUrl(true);
      JSONObject object = new JSONObject();
      String data;
      try {
         object.put("method", "cashdesk.sdk.withdraw.query_info");
         if (riskInfo != null) {
            object.put("risk_info", riskInfo.toJson());
         }
         if (tradeNo != null) {
            object.put("trade_no", tradeNo);
         }
         if (merchantId != null) {
            object.put("merchant_id", merchantId);
         }
         if (processInfo != null) {
            object.put("process_info", processInfo.toJson());
         }
         data = object.toString();
      } catch (JSONException e) {
         e.printStackTrace();
         data = null;
      }
      HttpClient.post(url, CashierUtils.buildRequestParams("tp.cashdesk.withdraw_query", data, CashierSdk.getInstance().uid),
            CashierUtils.buildRequestHeaders(url, "tp.cashdesk.withdraw_query"), new ActivityCallback(activity, tradeNo, silent, callback));
   }

   public static ObjectAnimator createBackgroundAnimator(View view, int fromColor, int toColor) {
      ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", new int[]{fromColor, toColor});
      animator.setDuration(250L);
      animator.setEvaluator(new ArgbEvaluator());
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      return animator;
   }

   public static SpannableString createColorSpan(String text, int start, int end) {
      SpannableString spannable = new SpannableString(text);
      try {
         spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), start, end, 33);
      } catch (Exception ignored) {
      }
      return spannable;
   }

   public static void logError(String tag, Throwable error) {
      if (logger == null) {
         return;
      }
      if (error != null && error.getClass() != null) {
         logger.a(tag, error.getClass().getSimpleName(), error);
      }
   }

   public static void handleWithdrawResponse(Activity activity, String tradeNo, boolean silent, JsonResultCallback callback, JSONObject object) {
      if (!silent && activity != null) {
         if (object.has("error_code")) {
            activity.startActivity(WithdrawResultActivity.buildIntent(activity, null, tradeNo));
            activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
            CashierSdk.getInstance().setResultCode(202);
         } else {
            ResponseModel response = parseWithdrawInfo(object);
            if ("CD0000".equals(response.code)) {
               response.enabled = true;
               activity.startActivity(WithdrawResultActivity.buildIntent(activity, response, tradeNo));
               activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
            } else {
               if ("CD0001".equals(response.code)) {
                  if (CashierSdk.getInstance() != null) {
                     StringUtils.reportResultCode(108);
                  }
                  CashierUtils.handleLoginExpired((Context) activity);
               } else {
                  if (!TextUtils.isEmpty(response.msg)) {
                     ViewUtils.showToastWithType(activity, response.msg, 1);
                  }
                  response.enabled = false;
                  activity.startActivity(WithdrawResultActivity.buildIntent(activity, response, tradeNo));
                  activity.overridePendingTransition(R.anim.tt_cj_pay_activity_add_in_animation, 0);
               }
               CashierSdk.getInstance().setResultCode(202);
            }
         }
      }
      if (callback != null) {
         callback.onResult(object);
      }
   }

   public static void logErrorWithExtra(String type, String code, Throwable error, String extra) {
      a.f.g.b.e.d current = logger;
      if (current == null) {
         return;
      }
      current.a(type, code, current.a(error), extra);
   }

   public static void logErrorDetail(String type, String code, Throwable error) {
      a.f.g.b.e.d current = logger;
      if (current == null) {
         return;
      }
      current.a(type, code, error);
   }

   public static void setTransparentStatusBar(Activity activity) {
      if (activity == null) {
         return;
      }
      Window window = activity.getWindow();
      if (window != null) {
         window.addFlags(Integer.MIN_VALUE);
         window.clearFlags(67108864);
         window.setStatusBarColor(0);
         View decorView = window.getDecorView();
         int systemUiVisibility = decorView.getSystemUiVisibility();
         decorView.setSystemUiVisibility(systemUiVisibility | 0x500);
      }
   }

   public static void applyStatusBarPadding(Activity activity, View view, boolean darkIcons) {
      if (view != null && activity != null) {
         view.setPadding(0, getStatusBarHeight(activity), 0, 0);
         setStatusBarDarkMode(activity, darkIcons);
      }
   }

   public static void logInfo(String type, String code, String message) {
      a.f.g.b.e.d current = logger;
      if (current == null) {
         return;
      }
      current.a(type, code, message, "-");
   }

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

   public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
      if (bitmap == null) {
         return null;
      }
      Matrix matrix = new Matrix();
      matrix.setRotate(degrees, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
      float targetX;
      float targetY;
      if (degrees == 90) {
         targetX = bitmap.getHeight();
         targetY = 0.0F;
      } else {
         targetX = bitmap.getHeight();
         targetY = bitmap.getWidth();
      }
      float[] values = new float[9];
      matrix.getValues(values);
      matrix.postTranslate(targetX - values[2], targetY - values[5]);
      Bitmap rotated = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
      Paint paint = new Paint();
      new Canvas(rotated).drawBitmap(bitmap, matrix, paint);
      return rotated;
   }

   public static void validateInput(Editable editable, CardInputView.InputValidator validator, CardInputView inputView, Context context, SimpleCallback callback,
         int errorResId) {
      if (validator.isInvalidInput(editable.toString())) {
         inputView.showError(context.getString(errorResId));
         if (callback != null) {
            callback.onComplete();
         }
         return;
      }
      inputView.resetLabel();
      if (callback != null) {
         callback.onComplete();
      }
   }

   public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
      if (activity != null) {
         int baseColor;
         if (darkIcons) {
            baseColor = -1;
         } else {
            baseColor = -16777216;
         }
         boolean hasSmartBar = false;
         int statusBarColor;
         if (Build.VERSION.SDK_INT < 23) {
            // Darkened variant of the base color for systems without light status bar icons
            float factor = 1.0F - 51 / 255.0F;
            statusBarColor = 0xff000000 | (int) ((baseColor >> 16 & 0xff) * factor + 0.5) << 16 | (int) ((baseColor >> 8 & 0xff) * factor + 0.5) << 8
                  | (int) ((baseColor & 0xff) * factor + 0.5);
         } else {
            statusBarColor = 0;
         }
         if (Build.VERSION.SDK_INT >= 23 && activity.getWindow().getDecorView() != null) {
            if (darkIcons) {
               setSystemUiFlags(activity, 9216);
            } else {
               clearSystemUiFlags(activity, 8192);
            }
            // MIUI dark status bar flag
            try {
               Window window = activity.getWindow();
               if (window != null && isMiuiRom()) {
                  Class<?> windowClass = window.getClass();
                  Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                  int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                  windowClass.getMethod("setExtraFlags", int.class, int.class).invoke(activity.getWindow(), darkIcons ? darkModeFlag : 0, darkModeFlag);
                  if (Build.VERSION.SDK_INT >= 23) {
                     if (darkIcons) {
                        setSystemUiFlags(activity, 9216);
                     } else {
                        clearSystemUiFlags(activity, 8192);
                     }
                  }
               }
            } catch (Throwable ignored) {
            }
            try {
               if (Build.class.getMethod("hasSmartBar") != null) {
                  hasSmartBar = true;
               }
            } catch (Exception ignored) {
            }
            // Meizu dark status bar icon flag
            if (hasSmartBar) {
               try {
                  WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                  Field darkIconField = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                  Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                  darkIconField.setAccessible(true);
                  meizuFlagsField.setAccessible(true);
                  int darkIconFlag = darkIconField.getInt(null);
                  int meizuFlags = meizuFlagsField.getInt(attributes);
                  meizuFlagsField.setInt(attributes, darkIcons ? meizuFlags | darkIconFlag : ~darkIconFlag & meizuFlags);
                  activity.getWindow().setAttributes(attributes);
               } catch (Throwable ignored) {
               }
            }
         }
         Window window = activity.getWindow();
         if (window != null && window.getStatusBarColor() != statusBarColor) {
            window.setStatusBarColor(statusBarColor);
         }
      }
   }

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

   public static void reportEventWithExtras(String event, Map<String, String> params) {
      Map<String, String> eventParams = CashierUtils.buildCommonParams(CashierSdk.getInstance().appContext, null);
      try {
         JSONObject object = new JSONObject(EventConfig.getInstance().extraParams);
         Iterator<String> iterator = object.keys();
         while (iterator.hasNext()) {
            String key = iterator.next();
            eventParams.put(key, object.getString(key));
         }
         if (params != null) {
            eventParams.putAll(params);
         }
      } catch (Exception ignored) {
      }
      if (CashierSdk.getInstance().observer != null) {
         CashierSdk.getInstance().observer.onEvent(event, eventParams);
      }
   }

   public static Animator createAnimatorFromXml(Context context, Resources resources, Resources.Theme theme, XmlPullParser parser,
         AttributeSet attrs, AnimatorSet parent, int sequenceOrdering, float pixelSize) throws XmlPullParserException, IOException {
      int depth = parser.getDepth();
      Animator animator = null;
      ArrayList<Animator> childAnimators = null;
      while (true) {
         int next = parser.next();
         boolean skipChild = false;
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
               createAnimatorFromXml(context, resources, theme, parser, attrs, set, o0.a.a.a.a_2.b(array, parser, "ordering", 0, 0), pixelSize);
               array.recycle();
               animator = set;
            } else {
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
               if (holders != null && animator instanceof ValueAnimator) {
                  ((ValueAnimator) animator).setValues(holders);
               }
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

   public static Keyframe createNewKeyframe(Keyframe keyframe, float fraction) {
      return keyframe.getType() == float.class ? Keyframe.ofFloat(fraction)
            : keyframe.getType() == int.class ? Keyframe.ofInt(fraction) : Keyframe.ofObject(fraction);
   }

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
            int numPoints = Math.min(100, (int) (totalLength / error) + 1);
            float[] xValues = new float[numPoints];
            float[] yValues = new float[numPoints];
            float[] position = new float[2];
            float step = totalLength / (numPoints - 1);
            float distance = 0.0F;
            for (int i = 0; i < numPoints; i++) {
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

   public static CardInputView.InputValidator createValidator() {
      return new BankCardNumberValidator();
   }

   public static int getThemeColor() {
      int parseColor = Color.parseColor("#F85959");
      try {
         parseColor = Color.parseColor(CjPayPageConfig.getInstance().getThemeConfig().colorConfig.themeColor);
      } catch (Exception ignored) {
      }
      return parseColor;
   }

   public static String getBaseUrl() {
      CashierSdk sdk = CashierSdk.getInstance();
      sdk.updateBaseUrl();
      String baseUrl = sdk.baseUrl;
      if (!TextUtils.isEmpty(baseUrl) && baseUrl.toLowerCase().contains("boe")) {
         return "http://203.0.113.10:8888";
      }
      return "https://www.pay-service.example";
   }

   public static boolean isCameraAvailable() {
      Camera camera = null;
      boolean available;
      try {
         camera = Camera.open();
         camera.setParameters(camera.getParameters());
         available = true;
      } catch (Exception e) {
         available = false;
      }
      if (camera != null) {
         try {
            camera.release();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return available;
   }

   public static boolean isMiuiRom() {
      boolean miui = false;
      try {
         Properties properties = new Properties();
         properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
         if (properties.getProperty("ro.miui.ui.version.code", null) == null
               && properties.getProperty("ro.miui.ui.version.name", null) == null
               && properties.getProperty("ro.miui.internal.storage", null) == null) {
            return miui;
         }
         miui = true;
      } catch (IOException ignored) {
      }
      return miui;
   }

   public static String getPackageKey() {
      String packageName = "";
      try {
         packageName = a.f.g.i.b.g.getApplicationContext().getPackageName();
      } catch (Throwable ignored) {
      }
      // Package name padded or cut to the 8 bytes of a DES key
      return ((TextUtils.isEmpty(packageName) ? "unknow" : packageName) + "00000000").substring(0, 8);
   }

   public static int getScreenHeight(Context context) {
      if (context == null) {
         return 0;
      }
      WindowManager windowManager = (WindowManager) context.getSystemService("window");
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      return metrics.heightPixels;
   }

   public static int getScreenWidth(Context context) {
      if (context == null) {
         return 0;
      }
      WindowManager windowManager = (WindowManager) context.getSystemService("window");
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      return metrics.widthPixels;
   }

   public static MobileInfo parseMobileInfo(JSONObject object) {
      MobileInfo info = null;
      if (object == null) {
         return null;
      }
      JSONObject response = object.optJSONObject("response");
      if (response != null) {
         info = new MobileInfo();
         info.code = response.optString("code");
         info.msg = response.optString("msg");
         response.optString("mobile");
         info.mobileMask = response.optString("mobile_mask");
         response.optString("desc");
      }
      return info;
   }

   public static Point getScreenSize(Context context) {
      if (context == null) {
         return null;
      }
      Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
      Point point = new Point();
      defaultDisplay.getSize(point);
      return point;
   }

   public static int getStatusBarHeight(Context context) {
      if (context == null) {
         return 0;
      }
      try {
         Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
         Object dimen = dimenClass.newInstance();
         int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
         return context.getResources().getDimensionPixelSize(resourceId);
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   public static final Object createInstance(Class<?> type) {
      try {
         Constructor<?>[] declaredConstructors = type.getDeclaredConstructors();
         for (Constructor<?> constructor : declaredConstructors) {
            if (constructor.getParameterTypes().length == 1) {
               return constructor.newInstance(new Object[]{null});
            }
         }
         throw new NoSuchElementException("Array contains no element matching the predicate.");
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static String parseQueryValue(String pair) {
      String[] parts = pair.split("=");
      String value;
      if (parts.length > 1) {
         value = parts[1];
         if (value.contains("\"")) {
            value = value.replaceAll("\"", "");
         }
      } else {
         value = null;
      }
      return value;
   }

   public static String getSystemProperty(String name) {
      BufferedReader reader = null;
      String value;
      try {
         Process process = Runtime.getRuntime().exec("getprop " + name);
         reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
         value = reader.readLine();
         reader.close();
      } catch (IOException e) {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }
         }
         return null;
      } catch (Throwable e) {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }
         }
         throw e;
      }
      try {
         reader.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return value;
   }

   public static CenteredDialog showErrorDialog(Activity activity) {
      if (activity != null && !activity.isFinishing()) {
         View view = activity.getLayoutInflater().inflate(R.layout.tt_cj_pay_view_common_dialog_layout, null);
         CenteredDialog.DialogBuilder builder = new CenteredDialog.DialogBuilder(activity, R.style.TT_CJ_Pay_Dialog_With_Layer);
         builder.dialog.contentView = view;
         builder.setCancelable(Boolean.valueOf(true));
         builder.setCanceledOnTouchOutside(false);
         CancelListener cancelListener = new CancelListener();
         builder.dialog.cancelListener = cancelListener;
         CenteredDialog dialog = builder.build();
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         layoutParams.width = ViewUtils.dipToPx(activity, 270.0F);
         layoutParams.height = -2;
         view.setLayoutParams(layoutParams);
         TextView titleView = (TextView) view.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
         TextView subTitleView = (TextView) view.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
         TextView confirmView = (TextView) view.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
         TextView cancelView = (TextView) view.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
         titleView.setText(activity.getResources().getString(R.string.tt_cj_pay_set_password_get_user_info_error));
         titleView.setVisibility(0);
         subTitleView.setVisibility(8);
         confirmView.setText(activity.getResources().getString(R.string.tt_cj_pay_set_password_retry));
         confirmView.setVisibility(0);
         cancelView.setText(activity.getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
         cancelView.setVisibility(0);
         dialog.setCanceledOnTouchOutside(false);
         dialog.setOnKeyListener(new BackKeyListener());
         dialog.header = cancelView;
         dialog.footer = confirmView;
         if (!dialog.isShowing()) {
            dialog.show();
         }
         return dialog;
      }
      return null;
   }

   public static OrderDetail parseAccountInfo(JSONObject object) {
      if (object == null) {
         return null;
      }
      OrderDetail detail = new OrderDetail();
      detail.code = object.optString("code");
      detail.msg = object.optString("msg");
      JSONObject balance = object.optJSONObject("balance");
      JSONArray cards = object.optJSONArray("cards");
      JSONArray freezeCards = object.optJSONArray("freeze_cards");
      JSONObject userInfo = object.optJSONObject("user_info");
      if (CashierSdk.getInstance().getContext() != null && "CD0000".equals(detail.code) && userInfo != null
            && !TextUtils.isEmpty(userInfo.optString("uid"))) {
         CashierUtils.saveCache(StringUtils.newBuilder("tt_cj_pay_payment_management_user_info_response")
               .append(userInfo.optString("uid")).toString(), object.toString());
      }
      if (balance != null) {
         detail.cardInfo.balanceAmount = balance.optInt("balance_amount");
         detail.cardInfo.balanceQuota = balance.optString("balance_quota");
         detail.cardInfo.freezedAmount = balance.optInt("freezed_amount");
         detail.cardInfo.mark = balance.optString("mark");
         detail.cardInfo.msg = balance.optString("msg");
         detail.cardInfo.iconUrl = balance.optString("icon_url");
         detail.cardInfo.status = balance.optString("status");
         detail.cardInfo.title = balance.optString("title");
         detail.cardInfo.needPwd = balance.optString("need_pwd");
         detail.cardInfo.mobileMask = balance.optString("mobile_mask");
         detail.cardInfo.ttMark = balance.optString("tt_mark");
         detail.cardInfo.ttTitle = balance.optString("tt_title");
         detail.cardInfo.ttSubTitle = balance.optString("tt_sub_title");
         detail.cardInfo.ttIconUrl = balance.optString("tt_icon_url");
      }
      int index = 0;
      if (cards != null) {
         for (int i = 0; i < cards.length(); i++) {
            BankCard card = CashierUtils.parseBankCard((JSONObject) cards.opt(i));
            if (card != null) {
               detail.discountList.add(card);
            }
         }
      }
      if (freezeCards != null) {
         for (; index < freezeCards.length(); index++) {
            BankCard card = CashierUtils.parseBankCard((JSONObject) freezeCards.opt(index));
            if (card != null) {
               card.frozen = true;
               detail.itemList.add(card);
            }
         }
      }
      if (userInfo != null) {
         BalanceInfo payInfo = detail.payInfo;
         payInfo.mid = userInfo.optString("mid");
         payInfo.uid = userInfo.optString("uid");
         payInfo.authStatus = userInfo.optString("auth_status");
         payInfo.authUrl = userInfo.optString("auth_url");
         payInfo.certificateNum = userInfo.optString("certificate_num");
         payInfo.certificateType = userInfo.optString("certificate_type");
         payInfo.mName = userInfo.optString("m_name");
         payInfo.uidType = userInfo.optInt("uid_type");
         payInfo.findPwdUrl = userInfo.optString("find_pwd_url");
         payInfo.pwdStatus = userInfo.optString("pwd_status");
         payInfo.bindUrl = userInfo.optString("bind_url");
         payInfo.decliveUrl = userInfo.optString("declive_url");
         payInfo.payIdState = userInfo.optInt("pay_id_state");
         payInfo.mobile = userInfo.optString("mobile");
         if (!TextUtils.isEmpty(payInfo.uid)) {
            CashierSdk.getInstance().token = payInfo.uid;
         }
      }
      return detail;
   }

   public static ResponseModel parseWithdrawInfo(JSONObject object) {
      if (object == null) {
         return null;
      }
      ResponseModel model = new ResponseModel(object);
      JSONObject response = model.response;
      if (response != null) {
         response.optString("trade_no");
         model.response.optString("merchant_id");
         model.title = model.response.optString("account");
         model.content = model.response.optString("account_mask");
         model.response.optString("account_name");
         model.tip = model.response.optString("bank_name");
         model.amount = model.response.optLong("amount");
         model.bankCode = model.response.optString("trade_status");
         model.createTime = model.response.optLong("create_time");
         model.updateTime = model.response.optLong("finish_time");
         model.status = model.response.optString("with_draw_type");
         model.message = model.response.optString("with_draw_type_icon");
         model.url = model.response.optString("fail_msg");
         JSONObject pageConfig = model.response.optJSONObject("result_page_show_conf");
         if (pageConfig != null) {
            JSONArray banners = pageConfig.optJSONArray("discount_banner");
            if (banners != null && banners.length() > 0) {
               for (int i = 0; i < banners.length(); i++) {
                  JSONObject banner = banners.optJSONObject(i);
                  ResultPageConfig.BindCardItem item = new ResultPageConfig.BindCardItem();
                  item.bankCode = banner.optString("banner");
                  item.bankName = banner.optString("url");
                  item.cardNo = banner.optString("goto_type");
                  item.cardType = banner.optInt("stay_time");
                  model.dialogConfig.items.add(item);
               }
            }
         }
      }
      return model;
   }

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

   public static String extractTradeToken(String result) {
      if (TextUtils.isEmpty(result)) {
         return null;
      }
      String[] parts = result.split(";");
      String token = null;
      for (int i = 0; i < parts.length; i++) {
         if (parts[i].startsWith("result={") && parts[i].endsWith("}")) {
            String[] fields = parts[i].substring(8, parts[i].length() - 1).split("&");
            for (int j = 0; j < fields.length; j++) {
               if (fields[j].startsWith("trade_token=\"") && fields[j].endsWith("\"")) {
                  token = fields[j].substring(13, fields[j].length() - 1);
                  break;
               }
               if (fields[j].startsWith("trade_token=")) {
                  token = fields[j].substring(12);
                  break;
               }
            }
         }
      }
      return token;
   }

   public static DialogInfo parseBindCardResult(JSONObject object) {
      if (object == null) {
         return null;
      }
      DialogInfo info = new DialogInfo();
      info.code = object.optString("code");
      info.msg = object.optString("msg");
      info.errMsg = object.optString("err_msg");
      object.optString("token");
      info.leftTimes = object.optInt("left_times");
      object.optInt("left_lock_time");
      object.optString("left_lock_time_desc");
      info.redirectBind = object.optBoolean("redirect_bind");
      info.mobile = object.optString("mobile");
      JSONObject buttonInfo = object.optJSONObject("button_info");
      if (buttonInfo != null) {
         info.buttonInfo.pageDesc = buttonInfo.optString("page_desc");
         info.buttonInfo.buttonDesc = buttonInfo.optString("button_desc");
         info.buttonInfo.buttonType = buttonInfo.optString("button_type");
         info.buttonInfo.action = buttonInfo.optInt("action");
         info.buttonInfo.leftButtonDesc = buttonInfo.optString("left_button_desc");
         info.buttonInfo.leftButtonAction = buttonInfo.optInt("left_button_action");
         info.buttonInfo.rightButtonDesc = buttonInfo.optString("right_button_desc");
         info.buttonInfo.rightButtonAction = buttonInfo.optInt("right_button_action");
         info.buttonInfo.buttonStatus = buttonInfo.optString("button_status");
         info.buttonInfo.findPwdUrl = buttonInfo.optString("find_pwd_url");
      }
      return info;
   }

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

   public static Map<String, String> parseResultFields(String result) {
      String[] parts = result.split(";");
      Map<String, String> map = new HashMap<>();
      for (String part : parts) {
         String key = part.substring(0, part.indexOf("={"));
         String prefix = StringUtils.concat(key, "={");
         int indexOf = part.indexOf(prefix);
         map.put(key, part.substring(prefix.length() + indexOf, part.lastIndexOf("}")));
      }
      return map;
   }

   public static Interpolator loadInterpolator(Context context, int resId) throws Resources.NotFoundException {
      return AnimationUtils.loadInterpolator(context, resId);
   }

   public static String encryptDes(String value, String key) {
      return desCipher(2, value, key);
   }

   public static final int dpToPx(float dp, Context context) {
      if (context != null) {
         Resources resources = context.getResources();
         if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
               return (int) (dp * displayMetrics.density + 0.5F);
            }
         }
      }
      return 0;
   }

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

   public static String buildResultJson(String type, String result) {
      try {
         JSONObject object = new JSONObject();
         object.put("type", type);
         object.put("result", result);
         return object.toString();
      } catch (Exception e) {
         return null;
      }
   }

   public static int dpToPixels(Context context, float dp) {
      if (context == null) {
         return 0;
      }
      return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
   }

   public static int getAttrColor(Context context, int attr) {
      TypedArray array = context.obtainStyledAttributes(new int[]{attr});
      int color = array.getColor(0, -1);
      array.recycle();
      return color;
   }

   public static Bitmap tintBitmap(Bitmap bitmap, int color) {
      if (bitmap == null) {
         return null;
      }
      Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
      Canvas canvas = new Canvas(tinted);
      Paint paint = new Paint();
      paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
      return tinted;
   }

   public static String encryptValue(Context context, String value) {
      if (TextUtils.isEmpty(value)) {
         return "";
      }
      int[] errorCode = {-1};
      String hash = CashierUtils.md5(CashierUtils.md5(value));
      if (TextUtils.isEmpty(hash)) {
         if (context != null) {
            ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_exception));
         }
         return "";
      }
      String encoded = Base64.encodeToString(hash.getBytes(), 10);
      if (TextUtils.isEmpty(encoded)) {
         if (context != null) {
            ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_exception));
         }
         return "";
      }
      String encrypted = new Tfcc().b(new String(ViewUtils.encryptKey), encoded, errorCode);
      if (TextUtils.isEmpty(encrypted)) {
         if (context != null) {
            ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_exception));
         }
         return "";
      }
      return encrypted.replace('+', '-').replace('/', '_').replaceAll("=", "");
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

   public static TextWatcher createFormatWatcher(Context context, CardInputView inputView, SimpleCallback callback, CardInputView.InputValidator validator) {
      return new IdNumberTextWatcher(validator, inputView, context, callback);
   }

   public static TextWatcher createNumberWatcher(Context context, CardInputView inputView, SimpleCallback callback, CardInputView.InputValidator validator) {
      return new InputTextWatcher(validator, inputView, context, callback);
   }

   public static TextWatcher createSpaceWatcher(Context context, CardInputView inputView, SimpleCallback callback, CardInputView.InputValidator validator) {
      return new IdNumberEditWatcher(inputView.inputEdit, 20, Arrays.asList(new Integer[]{6, 14}), validator, inputView, context, callback);
   }

   public static int clamp(int value, int min, int max) {
      if (value < min) {
         return min;
      }
      if (value > max) {
         return max;
      }
      return value;
   }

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

   public static Class<?> getRawClass(Type type) {
      for (; !(type instanceof Class); type = ((ParameterizedType) type).getRawType()) {
         if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("TODO");
         }
      }
      return (Class) type;
   }

   public static String readLogFile(Context context) {
      File file = getApdidLogFile(context);
      StringBuilder builder = new StringBuilder();
      if (file != null && file.exists()) {
         FileInputStream stream = null;
         InputStreamReader streamReader = null;
         BufferedReader reader = null;
         try {
            stream = new FileInputStream(file);
            streamReader = new InputStreamReader(stream);
            reader = new BufferedReader(streamReader);
            while (true) {
               String line = reader.readLine();
               if (line == null) {
                  break;
               }
               builder.append(line);
            }
         } catch (Throwable e) {
            e.printStackTrace();
         } finally {
            if (reader != null) {
               try {
                  reader.close();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            if (streamReader != null) {
               try {
                  streamReader.close();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            if (stream != null) {
               try {
                  stream.close();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
         return builder.toString();
      }
      return "";
   }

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

   public static String sha1Hex(String value) {
      try {
         if (isBlank(value)) {
            return null;
         }
         MessageDigest digest = MessageDigest.getInstance("SHA-1");
         digest.update(value.getBytes("UTF-8"));
         byte[] bytes = digest.digest();
         StringBuilder builder = new StringBuilder();
         for (int i = 0; i < bytes.length; i++) {
            builder.append(String.format("%02x", Byte.valueOf(bytes[i])));
         }
         return builder.toString();
      } catch (Exception e) {
         return null;
      }
   }

   public static String readFileText(String dir, String name) {
      StringBuilder builder = new StringBuilder();
      BufferedReader reader = null;
      try {
         File file = new File(dir, name);
         if (!file.exists()) {
            return null;
         }
         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            builder.append(line);
         }
      } catch (IOException ignored) {
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
         }
      }
      return builder.toString();
   }

   public static String getOrDefault(Map<String, String> map, String key, String defaultValue) {
      if (map == null) {
         return defaultValue;
      }
      String value = map.get(key);
      if (value == null) {
         return defaultValue;
      }
      return value;
   }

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

   public static void awaitV3Lock() {
      synchronized (a.f.c.f.a_2.class) {
      }
   }

   public static void clearApdidV3(Context context) {
      synchronized (a.f.c.f.a_2.class) {
         a.f.c.g.a_2.a(context, "vkeyid_profiles_v3", "deviceid", "");
         a.f.c.g.a_2.a("wxcasxx_v3", "wxcasxx", "");
      }
   }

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

   public static void savePrefs(Context context, String prefName, Map<String, String> values) {
      SharedPreferences.Editor editor = context.getSharedPreferences(prefName, 0).edit();
      if (editor != null) {
         for (String key : values.keySet()) {
            editor.putString(key, values.get(key));
         }
         editor.commit();
      }
   }

   public static void writeFile(File file, String content) {
      if (file != null && file.exists()) {
         FileWriter fileWriter = null;
         BufferedWriter writer = null;
         try {
            fileWriter = new FileWriter(file, false);
            writer = new BufferedWriter(fileWriter);
            writer.write(TextUtils.isEmpty(content) ? "" : content);
            writer.flush();
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            if (writer != null) {
               try {
                  writer.close();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            if (fileWriter != null) {
               try {
                  fileWriter.close();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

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

   public static boolean isExternalStorageReady() {
      String externalStorageState = Environment.getExternalStorageState();
      return externalStorageState != null && externalStorageState.length() > 0
            && (externalStorageState.equals("mounted") || externalStorageState.equals("mounted_ro"))
            && Environment.getExternalStorageDirectory() != null;
   }

   public static boolean isColorType(int type) {
      return type >= 28 && type <= 31;
   }

   public static boolean isSimpleType(Class<?> type) {
      if (type.isPrimitive()) {
         return true;
      }
      if (type.equals(String.class)) {
         return true;
      }
      if (type.equals(Integer.class)) {
         return true;
      }
      if (type.equals(Long.class)) {
         return true;
      }
      if (type.equals(Double.class)) {
         return true;
      }
      if (type.equals(Float.class)) {
         return true;
      }
      if (type.equals(Boolean.class)) {
         return true;
      }
      if (type.equals(Short.class)) {
         return true;
      }
      if (type.equals(Character.class)) {
         return true;
      }
      if (type.equals(Byte.class)) {
         return true;
      }
      if (type.equals(Void.class)) {
         return true;
      }
      return false;
   }

   public static boolean isBlank(String value) {
      if (value != null) {
         int length = value.length();
         if (length != 0) {
            for (int i = 0; i < length; i++) {
               if (!Character.isWhitespace(value.charAt(i))) {
                  return false;
               }
            }
         }
      }
      return true;
   }

   public static boolean equalsNullable(String first, String second) {
      if (first == null) {
         return second == null;
      }
      return first.equals(second);
   }

   public static boolean isInDateRange(List<String> ranges) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      format.setLenient(false);
      // Random extension of up to one day past each range end
      int offsetSeconds = (int) (Math.random() * 24.0 * 60.0 * 60.0) * 1;
      try {
         for (String range : ranges) {
            String[] bounds = range.split("&");
            if (bounds != null && bounds.length == 2) {
               Date now = new Date();
               Date start = format.parse(bounds[0] + " 00:00:00");
               Date end = format.parse(bounds[1] + " 23:59:59");
               Calendar calendar = Calendar.getInstance();
               calendar.setTime(end);
               calendar.add(13, offsetSeconds);
               Date extendedEnd = calendar.getTime();
               if (now.after(start) && now.before(extendedEnd)) {
                  return true;
               }
            }
         }
      } catch (Exception ignored) {
      }
      return false;
   }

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

   public static void awaitOpenApiLock() {
      synchronized (a.f.c.f.f.class) {
      }
   }

   public static void clearOpenApi(Context context) {
      synchronized (a.f.c.f.f.class) {
         SharedPreferences.Editor editor = context.getSharedPreferences("openapi_file_pri", 0).edit();
         if (editor != null) {
            editor.clear();
            editor.commit();
         }
      }
   }

   public static a.f.c.f.b loadApdidV3() {
      synchronized (a.f.c.f.a_2.class) {
         String stored = a.f.c.g.a_2.a("wxcasxx_v3", "wxcasxx");
         if (!isBlank(stored)) {
            return parseApdidInfo(stored);
         }
      }
      return null;
   }

   public static a.f.c.f.b getApdidV3(Context context) {
      a.f.c.f.b info;
      synchronized (a.f.c.f.a_2.class) {
         String stored = a.f.c.g.a_2.a(context, "vkeyid_profiles_v3", "deviceid");
         info = parseApdidInfo(isBlank(stored) ? a.f.c.g.a_2.a("wxcasxx_v3", "wxcasxx") : stored);
      }
      return info;
   }

   public static a.f.c.f.c loadApdidV4() {
      synchronized (a.f.c.f.d.class) {
         String stored = a.f.c.g.a_2.a("wxcasxx_v4", "key_wxcasxx_v4");
         if (!isBlank(stored)) {
            return parseApdidInfoV4(stored);
         }
      }
      return null;
   }

   public static a.f.c.f.c getApdidV4(Context context) {
      a.f.c.f.c info;
      synchronized (a.f.c.f.d.class) {
         String stored = a.f.c.g.a_2.a(context, "vkeyid_profiles_v4", "key_deviceid_v4");
         info = parseApdidInfoV4(isBlank(stored) ? a.f.c.g.a_2.a("wxcasxx_v4", "key_wxcasxx_v4") : stored);
      }
      return info;
   }

   public static boolean isNotBlank(String value) {
      return !isBlank(value);
   }

   public static a.f.c.f.b getStoredApdidV3(Context context) {
      synchronized (a.f.c.f.a_2.class) {
         String stored = a.f.c.g.a_2.a(context, "vkeyid_profiles_v3", "deviceid");
         if (!isBlank(stored)) {
            return parseApdidInfo(stored);
         }
      }
      return null;
   }

   public static a.f.c.f.c getStoredApdidV4(Context context) {
      synchronized (a.f.c.f.d.class) {
         String stored = a.f.c.g.a_2.a(context, "vkeyid_profiles_v4", "key_deviceid_v4");
         if (!isBlank(stored)) {
            return parseApdidInfoV4(stored);
         }
      }
      return null;
   }

   public static File getApdidLogFile(Context context) {
      if (context != null) {
         File file;
         boolean exists;
         try {
            String dirPath = context.getFilesDir() + "/eAccount/Log/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
               return null;
            }
            file = new File(dir, "ipa_ol.ds");
            exists = file.exists();
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
         if (!exists) {
            return null;
         }
         return file;
      }
      return null;
   }

   public static boolean isPrintableAscii(String value) {
      for (byte b : value.getBytes()) {
         if (b >= 0 && b <= 31 || b >= 127) {
            return false;
         }
      }
      return true;
   }

   public static String sha1Digest(String value) {
      try {
         if (isBlank(value)) {
            return null;
         }
         MessageDigest digest = MessageDigest.getInstance("SHA-1");
         digest.update(value.getBytes("UTF-8"));
         byte[] bytes = digest.digest();
         StringBuilder builder = new StringBuilder();
         for (int i = 0; i < bytes.length; i++) {
            builder.append(String.format("%02x", Byte.valueOf(bytes[i])));
         }
         return builder.toString();
      } catch (Exception e) {
         return null;
      }
   }

   public static String gzipBase64(String value) {
      try {
         // Little-endian length prefix followed by the gzip data
         byte[] lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value.length()).array();
         ByteArrayOutputStream output = new ByteArrayOutputStream(value.length());
         GZIPOutputStream gzip = new GZIPOutputStream(output);
         gzip.write(value.getBytes("UTF-8"));
         gzip.close();
         output.close();
         byte[] result = new byte[output.toByteArray().length + 4];
         System.arraycopy(lengthBytes, 0, result, 0, 4);
         System.arraycopy(output.toByteArray(), 0, result, 4, output.toByteArray().length);
         return Base64.encodeToString(result, 8);
      } catch (Exception e) {
         return "";
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
