package npth.util;

import app.startup.StartupManager;
import app.threadpool.MatchType;
import app.startup.task.TaskInfo;
import app.startup.task.TaskSpec;
import npth.CrashType;
import npth.NpthConfig;
import npth.common.DateFormats;
import npth.common.DigestPrintWriter;
import npth.common.FilePaths;
import npth.common.IoRecord;
import npth.common.JsonFileWriter;
import npth.common.ThreadNames;
import npth.config.AppParams;
import npth.config.IoConfig;
import npth.crash.CrashData;
import npth.crash.CrashHeader;
import npth.crash.CrashReport;
import npth.dump.FdCounter;
import npth.dump.FileReaderBase;
import npth.dump.LeakedThreadReader;
import npth.dump.MeminfoReader;
import npth.dump.RoutineReader;
import npth.dump.ThreadCounter;
import npth.net.NetUtils;
import npth.report.CatchReporter;
import apm.DebugConfig;
import apm.log.TraceLogger;
import memory.config.PerfConfig;
import memory.dump.HprofPaths;
import memory.hprof.HprofShrinker;
import memory.hprof.RawBytes;
import memory.log.Logger2;
import memory.recycle.ResourceRecycler;
import push.core.PushComponents;
import push.frequency.FrequencyConfig;
import push.lock.FrequencyLock;
import push.settings.SettingsManager;
import app.push.util.AliasReporter;
import push.util.ComponentChecker;
import push.util.PushComponent;
import app.core.framework.common.service.manager.ServiceLocator;
import framework.settings.Prefs;
import common.util.BiPredicate;
import common.util.ProcessNameCache;
import router.RouteBuilder;
import app.share.support.ShareUtils;
import net.uri.UriParts;
import monitor.event.MonitorEvent;
import app.util.StringUtils;
import cashier.flow.CashierUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.crash.util.NativeTools;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.push.settings.LocalFrequencySettings;
import com.bytedance.services.apm.api.IApmAgent;
import com.bytedance.services.slardar.config.IConfigManager;
import com.fenrozo.commonbusiness.settings.ILegendCommonSettings$$Impl;
import com.fenrozo.commonbusiness.settings.ab.IABSettings$$Impl;
import com.ss.android.message.NotifyService;
import com.ss.android.message.log.LogService;
import com.ss.android.push.DefaultReceiver;
import com.ss.android.pushmanager.setting.PushMultiProcessSharedProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class Router {
   public static HashMap<String, String> cacheMap;
   public static ArrayList<IoRecord> ioRecords;
   public static String processName;
   public static Handler handler;
   public static LinkedList<Runnable> pendingTasks;
   public static Map<Integer, FrequencyConfig> frequencyConfigs;

   public static String decryptFromBase64(byte[] data) {
      byte[] decoded;
      try {
         decoded = Base64.decode(data, 0);
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }

      byte[] plain = new byte[0];
      try {
         SecretKeySpec keySpec = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES");
         Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
         cipher.init(2, keySpec);
         plain = cipher.doFinal(decoded);
      } catch (Exception e) {
         e.printStackTrace();
      }

      String text = new String(plain);
      // the decrypted text is terminated by '$'
      int end = text.indexOf("$");
      return end != -1 ? text.substring(0, end) : text;
   }

   public static final boolean isInitSchedulerInternalTask(TaskInfo task) {
      return Intrinsics.areEqual("init_shceduler_internal_task", (Object) task.name);
   }

   public static boolean isListEmpty(List<?> list) {
      return list == null || list.size() == 0;
   }

   public static boolean optBooleanLenient(JSONObject object, String key) {
      Object value = object.opt(key);
      boolean result = false;
      Boolean parsed;
      if (value instanceof Boolean) {
         parsed = (Boolean) value;
      } else if (value instanceof Integer) {
         Integer number = (Integer) value;
         if (number.intValue() == 1) {
            parsed = Boolean.TRUE;
         } else if (number.intValue() == 0) {
            parsed = Boolean.FALSE;
         } else {
            parsed = null;
         }
      } else if (value instanceof String) {
         String text = (String) value;
         if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            parsed = Boolean.TRUE;
         } else if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            parsed = Boolean.FALSE;
         } else {
            parsed = null;
         }
      } else {
         parsed = null;
      }

      return parsed != null ? parsed.booleanValue() : result;
   }

   public static Object newProxy(Object target, InvocationHandler handler) {
      Class<?> type = target.getClass();
      List<Class<?>> interfaces;
      if (type == null) {
         interfaces = null;
      } else {
         LinkedHashSet<Class<?>> set = new LinkedHashSet<>();
         collectInterfaces(type, set);
         interfaces = new ArrayList<>(set);
      }

      Class<?>[] array;
      if (interfaces != null && interfaces.size() > 0) {
         array = interfaces.toArray(new Class<?>[interfaces.size()]);
      } else {
         array = new Class<?>[0];
      }

      return Proxy.newProxyInstance(target.getClass().getClassLoader(), array, handler);
   }

   public static boolean isCollectionEmpty(List<?> list) {
      return list == null || list.size() == 0;
   }

   public static final boolean isSpecAllowedInProcess(TaskSpec spec) {
      if (spec.processes.contains("all")) {
         return true;
      }
      if (spec.processes.contains(StartupManager.config.processName)) {
         return true;
      }
      if (StartupManager.config.mainProcess) {
         return spec.processes.contains("main");
      }
      if (spec.processes.contains("nonmain")) {
         return true;
      }
      MatchType matchType = StartupManager.config.matchType;
      switch (matchType) {
         case ENDWITH:
            for (String process : spec.processes) {
               if (StringsKt.endsWith(StartupManager.config.processName, process, true)) {
                  return true;
               }
            }
            break;
         case CONTAIN:
            for (String process : spec.processes) {
               if (StringsKt.contains((CharSequence) StartupManager.config.processName, (CharSequence) process, true)) {
                  return true;
               }
            }
            break;
         default:
            break;
      }
      return false;
   }

   public static void zipFile(File source, File target) {
      long startTime = System.currentTimeMillis();
      ZipOutputStream stream = null;
      try {
         FileOutputStream output = new FileOutputStream(target);
         stream = new ZipOutputStream(output);
         addFileToZip(source, stream, source.getName());
         Logger2.log("Compress over cost： %d ms", Long.valueOf(System.currentTimeMillis() - startTime));
      } catch (Exception e) {
         Logger2.logThrowable(e, "HeapFile compress failed");
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   public static boolean checkPushComponents(Context context, String tag) throws PackageManager.NameNotFoundException {
      PushComponent[] services = new PushComponent[2];
      PushComponent notifyService = new PushComponent(NotifyService.class.getName());
      notifyService.processName = StringUtils.appendToPackage(context, new StringBuilder(), ":push");
      PushComponent.IntentRule rule = new PushComponent.IntentRule(Arrays.asList(new String[]{"com.ss.android.message.action.PUSH_SERVICE"}), null);
      notifyService.rules.add(rule);
      boolean providersOk = false;
      services[0] = notifyService;
      PushComponent logService = new PushComponent(LogService.class.getName());
      logService.processName = StringUtils.appendToPackage(context, new StringBuilder(), ":push");
      services[1] = logService;
      boolean servicesOk = ComponentChecker.checkServices(context, tag, "Push", Arrays.asList(services));
      PushComponent[] receivers = new PushComponent[1];
      PushComponent receiver = new PushComponent(DefaultReceiver.class.getName());
      receiver.processName = context.getPackageName();
      receivers[0] = receiver;
      boolean componentsOk = servicesOk & ComponentChecker.checkReceivers(context, tag, "Push", Arrays.asList(receivers));
      PushComponent[] providers = new PushComponent[1];
      PushComponent provider = new PushComponent(PushMultiProcessSharedProvider.class.getName());
      provider.processName = context.getPackageName();
      provider.authority = StringUtils.appendToPackage(context, new StringBuilder(), ".push.SHARE_PROVIDER_AUTHORITY");
      providers[0] = provider;
      List<PushComponent> required = Arrays.asList(providers);
      if (required != null && !required.isEmpty()) {
         List<ProviderInfo> declared = ComponentChecker.getProviders(context);
         if (declared == null || declared.size() == 0) {
            PushComponents.getUtils().warn(tag, "Push need to declare ContentProvider(s) " + required);
         } else {
            List<PushComponent> missing = new ArrayList<>();
            boolean matched = true;
            for (PushComponent component : required) {
               boolean found = false;
               for (ProviderInfo info : declared) {
                  if (!TextUtils.equals(info.name, component.className)) {
                     continue;
                  }
                  if (!TextUtils.equals(component.processName, info.processName)) {
                     PushComponents.getUtils().warn(tag, StringUtils.newStringBuilder("Push").append(component.className)
                           .append(" should be declared in process ").append(component.processName)
                           .append(", but now is ").append(info.processName).toString());
                     matched = false;
                  }
                  if (!TextUtils.isEmpty(component.authority) && !TextUtils.equals(info.authority, component.authority)) {
                     PushComponents.getUtils().warn(tag, StringUtils.newStringBuilder("Push").append(component.className)
                           .append(" need permission(s) {").append(component.authority)
                           .append("}, but now is").append(info.authority).toString());
                     matched = false;
                  }
                  found = true;
                  break;
               }
               if (!found) {
                  missing.add(component);
               }
            }

            if (!missing.isEmpty()) {
               PushComponents.getUtils().warn(tag, "Push .You should declare activities {" + missing + "} in AndroidManifest.xml");
            }

            if (matched && missing.isEmpty()) {
               providersOk = true;
            }
         }
      } else {
         providersOk = true;
      }

      return componentsOk & providersOk;
   }

   public static boolean isJsonEmpty(JSONObject object) {
      return object == null || object.length() == 0;
   }

   public static boolean isJsonArrayFieldEmpty(JSONObject object, String key) {
      return object == null || object.length() == 0 || isJsonArrayEmpty(object.optJSONArray(key));
   }

   public static boolean isJsonArrayEmpty(JSONArray array) {
      return array == null || array.length() == 0;
   }

   public static void createDumpFiles() {
      try {
         isNetworkAvailable(NpthConfig.getContext());
         File mapsFile = new File(FilePaths.getDumpDir(NpthConfig.context), "maps.txt");
         if (!mapsFile.exists()) {
            mapsFile.getParentFile().mkdirs();
            NativeTools.g().f(mapsFile.getAbsolutePath());
         }

         File libFile = FilePaths.getLibFile(NpthConfig.getContext());
         if (!libFile.exists()) {
            File libSource = FilePaths.getLibSourceFile(NpthConfig.getContext());
            libFile.getParentFile().mkdirs();
            NativeTools.g().c(libFile.getAbsolutePath(), libSource.getAbsolutePath());
         }

         File fdsFile = new File(FilePaths.getDumpDir(NpthConfig.context), "fds.txt");
         if (!fdsFile.exists()) {
            fdsFile.getParentFile().mkdirs();
            NativeTools.g().c(fdsFile.getAbsolutePath());
         }

         NativeTools.g().g(FilePaths.getDumpDir(NpthConfig.context).getAbsolutePath());
         File meminfoFile = new File(FilePaths.getDumpDir(NpthConfig.context), "meminfo.txt");
         if (!meminfoFile.exists()) {
            meminfoFile.getParentFile().mkdirs();
            NativeTools.g().h(meminfoFile.getAbsolutePath());
         }

         File threadsFile = new File(FilePaths.getDumpDir(NpthConfig.context), "threads.txt");
         if (!threadsFile.exists()) {
            threadsFile.getParentFile().mkdirs();
            NativeTools.g().b(threadsFile.getAbsolutePath());
         }

         File mallocFile = new File(FilePaths.getDumpDir(NpthConfig.context), "malloc.txt");
         if (!mallocFile.exists()) {
            mallocFile.getParentFile().mkdirs();
            NativeTools.g().e(mallocFile.getAbsolutePath());
         }
      } catch (Throwable ignored) {
      }
   }

   public static void changeFdContent(File dir, File fdsFile) {
      if (!fdsFile.exists()) {
         return;
      }
      // maps socket inodes to "ip:port" read from the net_* tables
      Map<Long, String> inodeToAddress = new HashMap<>();
      for (String name : new String[]{"net_tcp.txt", "net_tcp6.txt", "net_udp.txt", "net_udp6.txt"}) {
         File netFile = new File(dir, name);
         if (netFile.exists()) {
            int[] columns = new int[]{1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12};
            String[] headers = new String[]{"sl", "local_address", "st", "tx_queue", "rx_queue", "tr", "tm->when", "retrnsmt", "uid", "timeout", "inode"};
            BufferedReader reader = null;
            try {
               reader = new BufferedReader(new InputStreamReader(new FileInputStream(netFile)));
               String header = reader.readLine();
               if (header == null) {
                  continue;
               }
               int length = header.length();
               String[] headerParts = header.split("\\s+");
               if (headerParts.length > columns[columns.length - 1]) {
                  int column = 0;
                  while (true) {
                     if (column >= columns.length) {
                        while (true) {
                           String line = reader.readLine();
                           if (line == null) {
                              break;
                           }
                           length += line.length();
                           String[] parts = line.split("\\s+");
                           if (parts.length == 0) {
                              continue;
                           }
                           int offset = parts[0].length() != 0 ? -1 : 0;
                           int inodeIndex = offset + 10;
                           if (parts.length <= inodeIndex) {
                              continue;
                           }
                           Long inode;
                           try {
                              inode = Long.parseLong(parts[inodeIndex]);
                           } catch (NumberFormatException e) {
                              continue;
                           }
                           if (inode.longValue() == 0L) {
                              continue;
                           }
                           String address = parseSocketAddress(parts[offset + 3]);
                           if (address != null) {
                              inodeToAddress.put(inode, address);
                           }
                        }
                        recordIoEvent("FD_EXTRACT_INODE_TO_IP_AND_PORT", length, "read");
                        break;
                     }
                     if (!headerParts[columns[column]].equals(headers[column])) {
                        break;
                     }
                     column++;
                  }
               }
            } catch (Throwable t) {
               CatchReporter.report("NPTH_CATCH", t);
            } finally {
               if (reader != null) {
                  try {
                     reader.close();
                  } catch (Throwable ignored) {
                  }
               }
            }
         }
      }

      List<String> lines = new ArrayList<>();
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new InputStreamReader(new FileInputStream(fdsFile)));
         String header = reader.readLine();
         if (header == null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
            return;
         }
         int length = header.length();
         lines.add(header);
         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            length += line.length();
            String[] parts = line.split("\\s++");
            if (parts.length == 0) {
               continue;
            }
            int offset = parts[0].length() != 0 ? -1 : 0;
            if (parts.length < offset + 3) {
               lines.add(line);
               continue;
            }
            int inodeIndex = offset + 2;
            long inode;
            try {
               inode = Long.parseLong(parts[inodeIndex]);
            } catch (NumberFormatException e) {
               lines.add(line);
               continue;
            }
            int nameIndex = offset + 1;
            int end = line.indexOf(parts[nameIndex]) + parts[nameIndex].length();
            String changed = line.substring(0, end) + line.substring(end).replaceFirst(parts[inodeIndex], "");
            String address = inodeToAddress.get(inode);
            if (address != null) {
               changed = changed + "   remote_addr:" + address;
            }
            lines.add(changed);
         }
         recordIoEvent("DO_CHANGE_CONTENT_OF_FD_FILES", length, "read");
      } catch (Throwable t) {
         CatchReporter.report("NPTH_CATCH", t);
      }

      if (reader != null) {
         try {
            reader.close();
         } catch (Throwable ignored) {
         }
      }

      if (!fdsFile.delete()) {
         return;
      }

      try {
         writeLines(new FileOutputStream(fdsFile), lines, "\n", "CHANGE_FDS_CONTENT");
      } catch (Throwable t) {
         CatchReporter.report("NPTH_CATCH", t);
      }
   }

   public static void sendMonitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
      AliasReporter.info("Monitor", "serviceName=" + serviceName + ", category=" + category + ", metric=" + metric + ", extraLog=" + extraLog);
      AliasReporter.warn("Monitor", "monitor impl is null when send event = " + serviceName);
   }

   public static JSONArray sliceJsonArray(int head, int tail, JSONArray array) {
      int length = array.length();
      int total = tail + head;
      if (length <= total) {
         return array;
      }

      JSONArray result = new JSONArray();
      for (int i = 0; i < head; ++i) {
         result.put(array.opt(i));
      }

      for (; head < total; ++head) {
         result.put(array.opt(array.length() - (total - head)));
      }

      return result;
   }

   public static final boolean isAllowedInProcess(TaskInfo task) {
      if (task.processes.contains("all")) {
         return true;
      }
      if (task.processes.contains(StartupManager.config.processName)) {
         return true;
      }
      if (StartupManager.config.mainProcess) {
         return task.processes.contains("main");
      }
      if (task.processes.contains("nonmain")) {
         return true;
      }
      MatchType matchType = StartupManager.config.matchType;
      switch (matchType) {
         case ENDWITH:
            for (String process : task.processes) {
               if (StringsKt.endsWith(StartupManager.config.processName, process, true)) {
                  return true;
               }
            }
            break;
         case CONTAIN:
            for (String process : task.processes) {
               if (StringsKt.contains((CharSequence) StartupManager.config.processName, (CharSequence) process, true)) {
                  return true;
               }
            }
            break;
         default:
            break;
      }
      return false;
   }

   public static boolean isOutOfMemory(Throwable throwable) {
      if (throwable == null) {
         return false;
      }

      int depth = 0;
      while (throwable != null) {
         try {
            if (throwable instanceof OutOfMemoryError) {
               return true;
            }

            if (depth > 20) {
               return false;
            }

            ++depth;
            throwable = throwable.getCause();
         } catch (Throwable ignored) {
            break;
         }
      }

      return false;
   }

   @SuppressLint({"CI_UseSparseArrays"})
   public static void loadFrequencyConfigs(Context context) {
      if (frequencyConfigs != null) {
         return;
      }
      List<FrequencyConfig> configs = SettingsManager.get(context, LocalFrequencySettings.class).l();
      if (configs == null) {
         frequencyConfigs = new HashMap<>();
         return;
      }
      Map<Integer, FrequencyConfig> map = new HashMap<>();
      for (FrequencyConfig config : configs) {
         if (config == null) {
            continue;
         }
         map.put(config.id, config);
      }
      frequencyConfigs = map;
   }

   public static void closeZip(ZipFile file) {
      if (file != null) {
         try {
            file.close();
         } catch (IOException ignored) {
         }
      }
   }

   public static void collectInterfaces(Class<?> type, HashSet<Class<?>> set) {
      while (type != null) {
         Class<?>[] interfaces = type.getInterfaces();
         for (Class<?> item : interfaces) {
            if (set.add(item)) {
               collectInterfaces(item, set);
            }
         }

         type = type.getSuperclass();
      }
   }

   public static JSONObject parsePushMessage(byte[] data, boolean base64) throws DataFormatException, IOException {
      byte[] buffer = new byte[65536];
      char type = (char) data[0];
      String message;
      if (type == 'a') {
         if (Logger.debug()) {
            Logger.d("PushService getMessage", "uncopress message");
         }
         message = new String(data, 1, data.length - 1);
      } else if (type == 'c') {
         Inflater inflater = new Inflater();
         if (base64) {
            inflater.setInput(Base64.decode(data, 1, data.length - 1, 0));
         } else {
            inflater.setInput(data, 1, data.length - 1);
         }

         if (Logger.debug()) {
            Logger.d("PushService getMessage", "copress message");
         }

         synchronized (buffer) {
            int inflated = inflater.inflate(buffer);
            inflater.end();
            message = inflated > 0 && inflated < buffer.length ? new String(buffer, 0, inflated, "UTF-8") : null;
         }
      } else {
         if (Logger.debug()) {
            StringUtils.appendAndLog(StringUtils.newStringBuilder("onMessage : "), new String(data, 0, data.length), "PushService");
         }
         message = null;
      }

      if (message != null) {
         try {
            return new JSONObject(message);
         } catch (JSONException e) {
            e.printStackTrace();
            if (Logger.debug()) {
               StringUtils.appendAndLog(StringUtils.newStringBuilder("onMessage : "), new String(data, 0, data.length), "PushService");
            }
         }
      }
      return null;
   }

   public static String stackTraceToString(Throwable throwable) {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);

      String result;
      try {
         printThrowable(throwable, printWriter);
         result = stringWriter.toString();
      } catch (Throwable t) {
         printWriter.close();
         return "";
      }

      printWriter.close();
      return result;
   }

   public static void logInfo(Object message) {
      if (NpthConfig.settings.debug) {
         Log.i("npth", String.valueOf(message));
      }
   }

   public static void logInfoWithTag(String tag, Object message) {
      if (NpthConfig.settings.debug) {
         Log.i("npth", tag + " " + message);
      }
   }

   public static void writeShort(OutputStream stream, int value) throws IOException {
      stream.write(value >>> 8 & 255);
      stream.write(value & 255);
   }

   public static void writeLong(OutputStream stream, long value) throws IOException {
      stream.write(new byte[]{(byte) ((int) (value >>> 56)), (byte) ((int) (value >>> 48)), (byte) ((int) (value >>> 40)), (byte) ((int) (value >>> 32)), (byte) ((int) (value >>> 24)), (byte) ((int) (value >>> 16)), (byte) ((int) (value >>> 8)), (byte) ((int) value)}, 0, 8);
   }

   public static void writeThrowableHeader(Throwable throwable, int fd) {
      String message = throwable.getLocalizedMessage();
      try {
         nativeWriteLine(throwable.getClass().getName(), fd);
         if (message != null) {
            nativeWriteLine(": ", fd);
            nativeWriteLine(message, fd);
         }

         nativeWriteLine("\n", fd);
      } catch (Throwable ignored) {
      }
   }

   public static void putFdLeakReason(File file, Map<String, String> tags) {
      if (!file.exists()) {
         return;
      }
      Map<String, Integer> counts = new HashMap<>();
      int maxCount = 0;
      String reason = null;
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
         String header = reader.readLine();
         if (header == null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
            return;
         }
         int length = header.length();
         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            length += line.length();
            String[] parts = line.split("\\s++");
            if (parts.length == 0 || (parts[0].length() == 0 ? parts.length < 3 : parts.length < 2)) {
               continue;
            }
            String target = parts[parts.length - 1];
            if (target.startsWith("remote_addr:")) {
               target = parts[parts.length - 2];
            }
            String kind = classifyFdTarget(target);
            Integer count = counts.get(kind);
            if (count != null) {
               counts.put(kind, count.intValue() + 1);
               continue;
            }
            counts.put(kind, 1);
         }
         recordIoEvent("FD_DO_ADD_TAG", length, "read");
      } catch (Throwable t) {
         CatchReporter.report("NPTH_CATCH", t);
      }

      if (reader != null) {
         try {
            reader.close();
         } catch (Throwable ignored) {
         }
      }

      if (counts.isEmpty()) {
         return;
      }

      for (String kind : counts.keySet()) {
         int count = counts.get(kind);
         if (maxCount < count) {
            reason = kind;
            maxCount = count;
         }
      }

      tags.put("fd_leak_reason", reason);
   }

   public static void reportWriteSize(String tag, int size) {
      if (tag == null) {
         return;
      }
      recordIoEvent(tag, size, "write");
   }

   public static <L, O> boolean removeMatching(Collection<L> collection, O other, BiPredicate<? super L, O> predicate) {
      Iterator<L> iterator = collection.iterator();
      boolean removed = false;
      while (iterator.hasNext()) {
         if (predicate.test(iterator.next(), other)) {
            iterator.remove();
            removed = true;
         }
      }
      return removed;
   }

   public static void saveFrequencyConfig(Context context, FrequencyConfig config) {
      synchronized (FrequencyLock.class) {
         loadFrequencyConfigs(context);
         if (config == null || frequencyConfigs == null) {
            return;
         }
         frequencyConfigs.put(config.id, config);
         SettingsManager.get(context, LocalFrequencySettings.class).a(new ArrayList(frequencyConfigs.values()));
      }
   }

   public static URI buildUri(String scheme, String host, int port, String path, String query, String fragment) throws URISyntaxException {
      StringBuilder builder = new StringBuilder();
      if (host != null) {
         if (scheme != null) {
            builder.append(scheme);
            builder.append("://");
         }

         builder.append(host);
         if (port > 0) {
            builder.append(':');
            builder.append(port);
         }
      }

      if (path == null || !path.startsWith("/")) {
         builder.append('/');
      }

      if (path != null) {
         builder.append(path);
      }

      if (query != null) {
         builder.append('?');
         builder.append(query);
      }

      if (fragment != null) {
         builder.append('#');
         builder.append(fragment);
      }

      return new URI(builder.toString());
   }

   public static String stackTraceArrayToString(StackTraceElement[] elements) {
      StringBuilder builder = new StringBuilder();
      for (StackTraceElement element : elements) {
         appendStackElement(element, builder);
      }

      return builder.toString();
   }

   public static void addFileToZip(File file, ZipOutputStream stream, String entryName) throws Exception {
      byte[] buffer = new byte[2048];
      stream.putNextEntry(new ZipEntry(entryName));
      FileInputStream input = new FileInputStream(file);
      try {
         while (true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }

            stream.write(buffer, 0, read);
         }
         stream.closeEntry();
      } finally {
         input.close();
      }
   }

   public static StringBuilder appendStackElement(StackTraceElement element, StringBuilder builder) {
      String className = element.getClassName();
      builder.append("  at ");
      builder.append(className);
      builder.append(".");
      builder.append(element.getMethodName());
      builder.append("(");
      builder.append(element.getFileName());
      builder.append(":");
      builder.append(element.getLineNumber());
      builder.append(")\n");
      return builder;
   }

   public static void writeStringToFile(File file, String content, boolean append, String tag) throws IOException {
      if (TextUtils.isEmpty(content)) {
         return;
      }
      file.getParentFile().mkdirs();
      reportWriteSize(tag, content.length());
      FileOutputStream stream = null;
      try {
         stream = new FileOutputStream(file, append);
         stream.write(content.getBytes());
         stream.flush();
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (Throwable ignored) {
            }
         }
      }
   }

   public static void compressFile(File source, File target, boolean deleteSource) {
      long startTime = System.currentTimeMillis();
      DeflaterOutputStream output = null;
      FileInputStream input = null;
      try {
         input = new FileInputStream(source);
         output = new DeflaterOutputStream(new FileOutputStream(target));
         byte[] buffer = new byte[8192];
         while (true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }
            output.write(buffer, 0, read);
         }
         Logger2.log("Compress over cost： %d ms", Long.valueOf(System.currentTimeMillis() - startTime));
         if (target.exists() && deleteSource) {
            source.delete();
         }
      } catch (Exception e) {
         Logger2.logThrowable(e, "HeapFile compress failed");
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if (input != null) {
            try {
               input.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
   }

   public static void readFully(InputStream stream, byte[] buffer, long length) throws IOException {
      int read;
      for (long offset = 0L; offset < length; offset += (long) read) {
         read = stream.read(buffer, (int) offset, (int) (length - offset));
         if (read < 0) {
            throw new EOFException();
         }
      }
   }

   public static void writeLines(OutputStream stream, List<String> lines, String separator, String tag) {
      int size = 0;
      BufferedWriter writer = null;
      try {
         writer = new BufferedWriter(new OutputStreamWriter(stream));
         for (String line : lines) {
            if (size < Integer.MAX_VALUE - line.length()) {
               size += line.length();
            }
            writer.write(line + separator);
         }
         reportWriteSize(tag, size);
      } catch (IOException ignored) {
      } finally {
         if (writer != null) {
            try {
               writer.close();
            } catch (Throwable ignored) {
            }
         }
      }
   }

   public static URI buildUriFromRaw(URI uri, UriParts parts) throws URISyntaxException {
      if (uri == null) {
         throw new IllegalArgumentException("URI may nor be null");
      }
      return parts != null
            ? buildUri(parts.scheme, parts.host, parts.port, uri.getRawPath(), uri.getRawQuery(), uri.getRawFragment())
            : buildUri(null, null, -1, uri.getRawPath(), uri.getRawQuery(), uri.getRawFragment());
   }

   public static void reportMemoryDumpEvent(String key, long value) {
      boolean enabled = isMemoryDumpEnabled("memory_dump_event");
      if (DebugConfig.isDebug()) {
         TraceLogger.log("memory", "memory_dump_event : " + enabled);
      }

      if (enabled && !TextUtils.isEmpty(key)) {
         try {
            IApmAgent agent = ServiceLocator.getService(IApmAgent.class);
            if (agent != null) {
               JSONObject metric = new JSONObject();
               metric.put(key, value);
               agent.monitorEvent("memory_dump_event", null, metric, null);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   // converts a little-endian hex IPv4 address ("0100007F") to dotted form
   public static String parseHexIpv4(String hex) {
      StringBuilder builder = new StringBuilder();
      for (int i = 6; i >= 0; i -= 2) {
         int end = i + 2;
         int value;
         try {
            value = Integer.parseInt(hex.substring(i, end), 16);
         } catch (NumberFormatException e) {
            return null;
         }
         builder.append(value);
         if (i != 0) {
            builder.append('.');
         }
      }
      return builder.toString();
   }

   public static void buildCrashInfoFile(File file, JSONObject json, boolean append, String tag) {
      file.getParentFile().mkdirs();
      BufferedWriter writer = null;

      try {
         writer = new BufferedWriter(new FileWriter(file, append));
         new JsonFileWriter(writer).writeObject(json);
         writer.flush();
      } catch (Throwable ignored) {
      } finally {
         if (writer != null) {
            try {
               writer.close();
            } catch (Throwable ignored) {
            }
         }
      }

      try {
         reportWriteSize(tag, json.toString().length());
      } catch (Throwable t) {
         reportWriteSize(tag, Integer.MAX_VALUE);
      }
   }

   public static void logDebug(Object message) {
      if (NpthConfig.settings.debug) {
         Log.d("npth", String.valueOf(message));
      }
   }

   public static void logError(String tag, Object message) {
      if (NpthConfig.settings.debug) {
         Log.e("npth", tag + " " + message);
      }
   }

   public static void logErrorThrowable(Throwable throwable) {
      if (NpthConfig.settings.debug) {
         Log.e("npth", "NPTH Catch Error", throwable);
      }
   }

   public static void writeJsonArrayToFile(File file, JSONArray array, boolean append, String tag) {
      file.getParentFile().mkdirs();
      int size = 0;
      for (int i = 0; i < array.length(); i++) {
         try {
            size += array.getString(i).length();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      reportWriteSize(tag, size);
      BufferedWriter writer = null;
      try {
         writer = new BufferedWriter(new FileWriter(file, append));
         new JsonFileWriter(writer).writeArray(array);
         writer.flush();
      } catch (Throwable ignored) {
      } finally {
         if (writer != null) {
            try {
               writer.close();
            } catch (Throwable ignored) {
            }
         }
      }
   }

   public static void skipFully(InputStream stream, long length) throws IOException {
      long skipped;
      for (long total = 0L; total < length; total += skipped) {
         skipped = stream.skip(length - total);
         if (skipped < 0L) {
            throw new EOFException();
         }
         if (skipped == 0L) {
            if (stream.read() < 0) {
               throw new EOFException();
            }
            skipped = 1L;
         }
      }
   }

   public static boolean isRemoteConfigEnabled(String service, String module, String key) {
      boolean empty = TextUtils.isEmpty(service);
      boolean enabled = false;
      if (!empty && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(key)) {
         if (PerfConfig.getInstance().isEnabled()) {
            return true;
         }
         try {
            IConfigManager manager = ServiceLocator.getService(IConfigManager.class);
            if (manager != null) {
               JSONObject config = manager.getConfigJSON(service);
               if (config != null) {
                  JSONObject moduleConfig = config.optJSONObject(module);
                  if (moduleConfig != null && moduleConfig.optInt(key, 0) == 1) {
                     enabled = true;
                  }
               }
            }

            return enabled;
         } catch (Exception e) {
            e.printStackTrace();
            return false;
         }
      }

      return false;
   }

   public static String dumpExceptionWithMd5(Throwable throwable, PrintStream stream, DigestPrintWriter.LineFilter filter) {
      MessageDigest digest = null;

      try {
         digest = MessageDigest.getInstance("MD5");
      } catch (Throwable ignored) {
      }

      PrintWriter writer = new DigestPrintWriter(stream, digest, filter);

      try {
         printThrowable(throwable, writer);
      } catch (Throwable ignored) {
      }

      writer.close();
      if (digest != null) {
         byte[] hash = digest.digest();
         String hex;
         if (hash != null && hash.length > 0) {
            char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            char[] chars = new char[hash.length * 2];
            int index = 0;
            for (byte value : hash) {
               chars[index++] = digits[value >>> 4 & 15];
               chars[index++] = digits[value & 15];
            }

            hex = new String(chars);
         } else {
            hex = "";
         }

         return hex;
      }
      return null;
   }

   public static String urlEncode(String value, String charset) {
      try {
         return URLEncoder.encode(value, charset == null ? "ISO-8859-1" : charset);
      } catch (UnsupportedEncodingException e) {
         throw new IllegalArgumentException(e);
      }
   }

   public static void writeInt32(OutputStream stream, int value) throws IOException {
      stream.write(value >>> 24 & 255);
      stream.write(value >>> 16 & 255);
      stream.write(value >>> 8 & 255);
      stream.write(value & 255);
   }

   public static void updateFdFiles(File dir, File fdsFile) {
      try {
         changeFdContent(dir, fdsFile);
      } catch (Throwable t) {
         CatchReporter.report("NPTH_CATCH", t);
      }
   }

   public static boolean deleteRecursively(File file) {
      boolean exists = file.exists();
      boolean result = true;
      if (!exists) {
         return true;
      } else if (!file.canWrite()) {
         return false;
      } else {
         if (file.isFile()) {
            result = file.delete();
         } else if (file.isDirectory()) {
            File[] children = file.listFiles();
            int i = 0;

            boolean allDeleted;
            for (allDeleted = true; children != null && i < children.length; ++i) {
               if (children[i].isFile()) {
                  if (children[i].canWrite()) {
                     result = children[i].delete();
                  } else {
                     result = false;
                  }
               } else {
                  result = deleteRecursively(children[i]);
               }

               allDeleted &= result;
            }

            result = allDeleted & file.delete();
         }

         return result;
      }
   }

   public static void writeTypedValue(OutputStream stream, Object value) throws IOException {
      if (value == null) {
         throw new IllegalArgumentException("value is null.");
      } else if (value instanceof RawBytes) {
         stream.write(((RawBytes) value).bytes);
      } else {
         if (!(value instanceof Boolean) && !Boolean.TYPE.isAssignableFrom(value.getClass())) {
            if (!(value instanceof Character) && !Character.TYPE.isAssignableFrom(value.getClass())) {
               if (!(value instanceof Float) && !Float.TYPE.isAssignableFrom(value.getClass())) {
                  if (!(value instanceof Double) && !Double.TYPE.isAssignableFrom(value.getClass())) {
                     if (!(value instanceof Byte) && !Byte.TYPE.isAssignableFrom(value.getClass())) {
                        if (!(value instanceof Short) && !Short.TYPE.isAssignableFrom(value.getClass())) {
                           if (!(value instanceof Integer) && !Integer.TYPE.isAssignableFrom(value.getClass())) {
                              if (!(value instanceof Long) && !Long.TYPE.isAssignableFrom(value.getClass())) {
                                 throw new IllegalArgumentException(StringUtils.newStringBuilder("bad value type: ")
                                       .append(value.getClass().getName()).toString());
                              } else {
                                 writeLong(stream, ((Long) value).longValue());
                              }
                           } else {
                              writeInt32(stream, ((Integer) value).intValue());
                           }
                        } else {
                           short shortValue = (Short) value;
                           stream.write(shortValue >>> 8 & 255);
                           stream.write(shortValue & 255);
                        }
                     } else {
                        stream.write(((Byte) value).byteValue());
                     }
                  } else {
                     writeLong(stream, Double.doubleToRawLongBits(((Double) value).doubleValue()));
                  }
               } else {
                  writeInt32(stream, Float.floatToRawIntBits(((Float) value).floatValue()));
               }
            } else {
               char charValue = (Character) value;
               stream.write(charValue >>> 8 & 255);
               stream.write(charValue & 255);
            }
         } else {
            stream.write(((Boolean) value).booleanValue() ? 1 : 0);
         }
      }
   }

   public static void writeZeros(OutputStream stream, long length) throws IOException {
      byte[] zeros = new byte[4096];
      for (int i = 0; i < length >> 12; i++) {
         stream.write(zeros);
      }
      stream.write(zeros, 0, (int) (length & 0xfffL));
   }

   public static String readFileTrimmed(File file, String tag) throws IOException {
      StringBuilder builder = new StringBuilder();
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new FileReader(file));
         int size = 0;
         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            String trimmed = line.trim();
            if (trimmed.length() > 0) {
               if (size < Integer.MAX_VALUE - trimmed.length()) {
                  size += trimmed.length();
               }
               if (builder.length() > 0) {
                  builder.append("\n");
               }
               builder.append(trimmed);
            }
         }
         recordIoEvent(tag, size, "read");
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

   public static void mergeCrashData(CrashData data, CrashHeader header, CrashType type) {
      if (data != null) {
         JSONObject json = data.json;
         if (json != null && type != null) {
            long crashTime = json.optLong("crash_time");
            int aid = CashierUtils.toInt(AppParams.get("aid"));
            String sessionId = NpthConfig.getSession().getId();
            if (crashTime > 0L && aid > 0 && !TextUtils.isEmpty(type.key)) {
               try {
                  String uniqueKey = "android_" + aid + "_" + sessionId + "_" + crashTime + "_" + type;
                  if (header != null) {
                     JSONObject headerJson = header.json;
                     if (headerJson != null) {
                        headerJson.put("unique_key", uniqueKey);
                     }
                  } else {
                     json.put("unique_key", uniqueKey);
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   public static JSONArray readLinesToJsonArray(File file, String tag, long offset) throws IOException {
      JSONArray array = new JSONArray();
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new FileReader(file));
         int size = 0;
         if (offset > 0L) {
            reader.skip(offset);
            reader.readLine();
         }
         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            if (size < Integer.MAX_VALUE - line.length()) {
               size += line.length();
            }
            array.put(line);
         }
         recordIoEvent(tag, size, "read");
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
         }
      }
      return array;
   }

   public static void logStackElement(StackTraceElement element, int fd) {
      try {
         nativeWriteLine("\tat ", fd);
         nativeWriteLine(element.getClassName(), fd);
         nativeWriteLine(".", fd);
         nativeWriteLine(element.getMethodName(), fd);
         if (element.isNativeMethod()) {
            nativeWriteLine("(Native Method)", fd);
         } else if (element.getFileName() != null) {
            if (element.getLineNumber() >= 0) {
               nativeWriteLine("(", fd);
               nativeWriteLine(element.getFileName(), fd);
               nativeWriteLine(":", fd);
               nativeWriteLine(String.valueOf(element.getLineNumber()), fd);
               nativeWriteLine(")", fd);
            } else {
               nativeWriteLine("(", fd);
               nativeWriteLine(element.getFileName(), fd);
               nativeWriteLine(")", fd);
            }
         } else if (element.getLineNumber() >= 0) {
            nativeWriteLine("(Unknown Source:", fd);
            nativeWriteLine(String.valueOf(element.getLineNumber()), fd);
            nativeWriteLine(")", fd);
         } else {
            nativeWriteLine("(Unknown Source)", fd);
         }

         nativeWriteLine("\n", fd);
      } catch (Throwable ignored) {
      }
   }

   public static JSONArray readLinesFromStream(InputStream stream, String tag) throws IOException {
      JSONArray array = new JSONArray();
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new InputStreamReader(stream));
         int size = 0;
         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            if (size < Integer.MAX_VALUE - line.length()) {
               size += line.length();
            }
            array.put(line);
         }
         recordIoEvent(tag, size, "read");
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
         }
      }
      return array;
   }

   public static void nativeWriteLine(String text, int fd) {
      NativeTools.g().a(fd, text);
   }

   public static void nativeWriteThrowable(Throwable throwable, int fd) {
      if (throwable != null && fd > 0) {
         writeThrowableHeader(throwable, fd);
         StackTraceElement[] stackTrace = throwable.getStackTrace();
         for (StackTraceElement element : stackTrace) {
            logStackElement(element, fd);
         }
         int sdkInt = Build.VERSION.SDK_INT;
         Throwable[] suppressed = throwable.getSuppressed();
         for (Throwable item : suppressed) {
            nativeWriteEnclosed(item, fd, "Suppressed: ", "\t");
         }
         Throwable cause = throwable.getCause();
         if (cause != null) {
            nativeWriteEnclosed(cause, fd, "Caused by: ", "");
         }
      }
   }

   public static void printThrowable(Throwable throwable, PrintWriter writer) {
      if (throwable != null && writer != null) {
         Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
         seen.add(throwable);
         writer.println(throwable);
         StackTraceElement[] stackTrace = throwable.getStackTrace();
         boolean tooLong = stackTrace.length > 384;
         int printed = 0;
         for (StackTraceElement element : stackTrace) {
            if (tooLong && printed > 256) {
               writer.println(StringUtils.newStringBuilder("\t... skip ").append(stackTrace.length - printed - 128).append(" lines")
                     .toString());
               break;
            }
            writer.println("\tat " + element);
            printed++;
         }
         if (tooLong) {
            for (int i = stackTrace.length - 128; i < stackTrace.length; i++) {
               writer.println(StringUtils.newStringBuilder("\tat ").append(stackTrace[i]).toString());
            }
         }
         int sdkInt = Build.VERSION.SDK_INT;
         Throwable[] suppressed = throwable.getSuppressed();
         for (Throwable item : suppressed) {
            printEnclosedThrowable(item, writer, "Suppressed: ", "\t", seen, 128);
         }
         Throwable cause = throwable.getCause();
         if (cause != null) {
            printEnclosedThrowable(cause, writer, "Caused by: ", "", seen, 128);
         }
      }
   }

   public static void nativeWriteEnclosed(Throwable throwable, int fd, String caption, String prefix) {
      StackTraceElement[] stackTrace = throwable.getStackTrace();
      try {
         NativeTools.g().a(fd, prefix);
         NativeTools.g().a(fd, caption);
      } catch (Throwable ignored) {
      }
      writeThrowableHeader(throwable, fd);
      for (StackTraceElement element : stackTrace) {
         logStackElement(element, fd);
      }
      int sdkInt = Build.VERSION.SDK_INT;
      Throwable[] suppressed = throwable.getSuppressed();
      for (Throwable item : suppressed) {
         nativeWriteEnclosed(item, fd, "Suppressed: ", prefix + "\t");
      }
      Throwable cause = throwable.getCause();
      if (cause != null) {
         nativeWriteEnclosed(cause, fd, "Caused by: ", prefix);
      }
   }

   public static void printEnclosedThrowable(Throwable throwable, PrintWriter writer, String caption, String prefix, Set<Throwable> seen, int limit) {
      if (!seen.contains(throwable)) {
         seen.add(throwable);
         StackTraceElement[] stackTrace = throwable.getStackTrace();
         boolean tooLong = stackTrace.length > limit + limit / 2;
         writer.println(prefix + caption + throwable);
         int printed = 0;
         for (StackTraceElement element : stackTrace) {
            if (tooLong && printed > limit) {
               writer.println(StringUtils.newStringBuilder("\t... skip ").append(stackTrace.length - printed - limit / 2).append(" lines")
                     .toString());
               break;
            }
            writer.println("\tat " + element);
            printed++;
         }
         if (tooLong) {
            for (int i = stackTrace.length - limit / 2; i < stackTrace.length; i++) {
               writer.println(StringUtils.newStringBuilder("\tat ").append(stackTrace[i]).toString());
            }
         }
         int sdkInt = Build.VERSION.SDK_INT;
         Throwable[] suppressed = throwable.getSuppressed();
         for (Throwable item : suppressed) {
            String nestedPrefix = StringUtils.concat(prefix, "\t");
            int half = limit / 2;
            printEnclosedThrowable(item, writer, "Suppressed: ", nestedPrefix, seen, half > 10 ? half : 10);
         }
         Throwable cause = throwable.getCause();
         if (cause != null) {
            int half = limit / 2;
            printEnclosedThrowable(cause, writer, "Caused by: ", prefix, seen, half > 10 ? half : 10);
         }
         return;
      }
      writer.println("\t[CIRCULAR REFERENCE:" + throwable + "]");
   }

   public static String writeCrashFile(File dir, String name, String url, JSONObject body, boolean encrypt) {
      if (!dir.exists()) {
         dir.mkdirs();
      }
      File file = new File(dir, name);
      JSONObject json = new JSONObject();
      try {
         json.put("url", url);
         json.put("body", body);
         json.put("dump_file", "");
         json.put("encrypt", encrypt);
         buildCrashInfoFile(file, json, false, "WRITE_CRASH_FILE");
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return file.getAbsolutePath();
   }

   public static void zipFiles(OutputStream stream, File... files) throws IOException {
      ZipOutputStream zip = null;
      try {
         zip = new ZipOutputStream(stream);
         zip.putNextEntry(new ZipEntry("/"));
         for (File file : files) {
            if (file != null && file.exists()) {
               File[] children;
               if (file.isDirectory()) {
                  children = file.listFiles();
               } else {
                  children = new File[]{file};
               }
               if (children != null) {
                  for (File child : children) {
                     addFileEntry(zip, child, child.getName());
                  }
               }
            }
         }
      } finally {
         if (zip != null) {
            try {
               zip.close();
            } catch (Throwable ignored) {
            }
         }
      }
   }

   public static void addFileEntry(ZipOutputStream zip, File file, String entryName) throws IOException {
      if (file == null || !file.exists()) {
         return;
      }
      if (!file.isDirectory()) {
         zip.putNextEntry(new ZipEntry(entryName));
         FileInputStream input = null;
         try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            while (true) {
               int read = input.read(buffer);
               if (-1 == read) {
                  break;
               }
               zip.write(buffer, 0, read);
            }
         } finally {
            if (input != null) {
               try {
                  input.close();
               } catch (Throwable ignored) {
               }
            }
         }
         return;
      }
      File[] children = file.listFiles();
      if (children == null) {
         return;
      }
      zip.putNextEntry(new ZipEntry(StringUtils.concat(entryName, "/")));
      String prefix = entryName.length() == 0 ? "" : StringUtils.concat(entryName, "/");
      for (File child : children) {
         addFileEntry(zip, child, StringUtils.newStringBuilder(prefix).append(child.getName()).toString());
      }
   }

   public static void recordIoEvent(String tag, int size, String type) {
      if (ioRecords == null) {
         ioRecords = new ArrayList<>();
      }

      if (IoConfig.enabled) {
         if (DateFormats.formatter == null) {
            DateFormats.formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
         }

         String time = DateFormats.formatter.format(new Date());
         IoRecord record = new IoRecord(tag, size, type, time);
         ioRecords.add(record);
      }
   }

   public static boolean isExternalStorageMounted() {
      return "mounted".equals(Environment.getExternalStorageState());
   }

   public static boolean isVivoDevice() {
      String brand = Build.BRAND;
      if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("vivo")) {
         return true;
      }
      String model = Build.MODEL;
      if (!TextUtils.isEmpty(model) && model.toLowerCase().contains("vivo")) {
         return true;
      }
      String manufacturer = Build.MANUFACTURER;
      return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("vivo");
   }

   public static boolean is22Sdk() {
      return 22 == Build.VERSION.SDK_INT;
   }

   public static File getAnrTraceFile() {
      File traceFile = new File(FilePaths.getDumpDir(NpthConfig.context), "anr_trace.txt");
      if (traceFile.exists()) {
         return traceFile;
      }
      if (!IoConfig.isFileDumpAllowed()) {
         return traceFile;
      }
      File systemTraces = new File("/data/anr/traces.txt");
      if (!systemTraces.exists()) {
         return traceFile;
      }
      BufferedReader reader = null;
      BufferedWriter writer = null;
      try {
         reader = new BufferedReader(new FileReader(systemTraces));
         writer = new BufferedWriter(new FileWriter(traceFile));
         int size = 0;
         // copy at most about 1 MB of the system trace
         do {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            writer.write(line + "\n");
            size += line.length();
         } while (size < 1048576);
         recordIoEvent("DUMP_ANR_TRACE", size, "read");
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
         }
         if (writer != null) {
            try {
               writer.close();
            } catch (Throwable ignored) {
            }
         }
      }
      return traceFile;
   }

   public static JSONObject getStorageInfo() {
      JSONObject info = new JSONObject();
      try {
         long innerTotalReal = 0L;
         long innerFree = 0L;
         try {
            innerFree = getFreeBytes(Environment.getRootDirectory());
         } catch (Throwable ignored) {
         }
         info.put("inner_free", innerFree);
         long innerTotal = 0L;
         try {
            innerTotal = getTotalBytes(Environment.getRootDirectory());
         } catch (Throwable ignored) {
         }
         info.put("inner_total", innerTotal);
         long sdcardFree;
         try {
            if (isExternalStorageMounted()) {
               sdcardFree = Environment.getExternalStorageDirectory().getFreeSpace();
            } else {
               sdcardFree = 0L;
            }
         } catch (Throwable t) {
            sdcardFree = 0L;
         }
         info.put("sdcard_free", sdcardFree);
         long sdcardTotal;
         try {
            if (isExternalStorageMounted()) {
               sdcardTotal = Environment.getExternalStorageDirectory().getTotalSpace();
            } else {
               sdcardTotal = 0L;
            }
         } catch (Throwable t) {
            sdcardTotal = 0L;
         }
         info.put("sdcard_total", sdcardTotal);
         long innerFreeReal = 0L;
         try {
            innerFreeReal = getFreeBytes(NpthConfig.context.getFilesDir());
         } catch (Throwable ignored) {
         }
         info.put("inner_free_real", innerFreeReal);
         try {
            innerTotalReal = getTotalBytes(NpthConfig.context.getFilesDir());
         } catch (Throwable ignored) {
         }
         info.put("inner_total_real", innerTotalReal);
      } catch (Throwable ignored) {
      }
      return info;
   }

   public static void logWarnThrowable(Throwable throwable) {
      if (NpthConfig.settings.debug) {
         Log.w("npth", "NPTH Catch Error", throwable);
      }
   }

   public static int readCountFromFile(String name) {
      return new FdCounter(FilePaths.getProcessFile(name)).count();
   }

   public static void logWarn(String message) {
      if (NpthConfig.settings.debug) {
         Log.w("npth", message);
      }
   }

   public static long getFreeBytes(File file) {
      try {
         StatFs stat = new StatFs(file.getPath());
         int sdkInt = Build.VERSION.SDK_INT;
         return stat.getFreeBytes();
      } catch (Throwable t) {
         return 0L;
      }
   }

   public static long getTotalBytes(File file) {
      try {
         StatFs stat = new StatFs(file.getPath());
         int sdkInt = Build.VERSION.SDK_INT;
         return stat.getTotalBytes();
      } catch (Throwable t) {
         return 0L;
      }
   }

   public static boolean isMemoryDumpEnabled(String key) {
      return isRemoteConfigEnabled("performance_modules", "memory", key) || PerfConfig.getInstance().isEnabled();
   }

   public static int readMeminfoCount(String name) {
      return new MeminfoReader(new File(FilePaths.getProcessDir(NpthConfig.context, name), "meminfo.txt")).count();
   }

   public static int readThreadCount(String name) {
      return new ThreadCounter(new File(FilePaths.getProcessDir(NpthConfig.context, name), "threads.txt")).count();
   }

   public static URI parseUri(String url) throws RuntimeException {
      if (CashierUtils.isEmpty(url)) {
         return null;
      }
      try {
         return new URI(url);
      } catch (URISyntaxException e) {
         try {
            return URI.create(url.replaceAll("[\\u0000-\\u001F\\u007F-\\u009F\\p{javaWhitespace}]", ""));
         } catch (Exception e2) {
            return createUriWithoutQuery(url);
         }
      }
   }

   public static int readInt32(InputStream stream) throws IOException {
      int first = stream.read();
      int second = stream.read();
      int third = stream.read();
      int fourth = stream.read();
      if ((first | second | third | fourth) >= 0) {
         return first << 24 | second << 16 | third << 8 | fourth;
      } else {
         throw new EOFException();
      }
   }

   public static String getNpthLibPath(String name) {
      return NpthConfig.context.getFilesDir() + "/npth_lib/lib" + name + ".so";
   }

   public static CrashReport readCrashReport(String path) {
      try {
         String content = readFileContent(path, "READ_CRASH_FILE");
         if (content == null) {
            return null;
         }
         JSONObject json = new JSONObject(content);
         CrashReport report = new CrashReport();
         report.url = json.optString("url");
         report.body = json.optJSONObject("body");
         json.optString("dump_file");
         json.optBoolean("encrypt", false);
         return report;
      } catch (Throwable t) {
         return null;
      }
   }

   public static long readLong64(InputStream stream) throws IOException {
      byte[] bytes = new byte[8];
      readFully(stream, bytes, 8L);
      return ((long) bytes[0] << 56) + ((long) (bytes[1] & 0xff) << 48) + ((long) (bytes[2] & 0xff) << 40)
            + ((long) (bytes[3] & 0xff) << 32) + ((long) (bytes[4] & 0xff) << 24) + ((bytes[5] & 0xff) << 16)
            + ((bytes[6] & 0xff) << 8) + (bytes[7] & 0xff);
   }

   public static URI createUriWithoutQuery(String url) throws RuntimeException {
      if (CashierUtils.isEmpty(url)) {
         return null;
      }
      try {
         int queryStart = url.indexOf("?");
         return URI.create(queryStart > 0 ? url.substring(0, queryStart) : url);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public static File getLogcatFile(String name) {
      File logcatFile = new File(FilePaths.getProcessDir(NpthConfig.context, name), "logcat.txt");
      File errorFile = new File(FilePaths.getProcessDir(NpthConfig.context, name), "logerr.txt");
      if (logcatFile.exists() && logcatFile.length() > 0L) {
         return logcatFile;
      }
      logcatFile.getParentFile().mkdirs();
      NativeTools.g().a(logcatFile.getAbsolutePath(), errorFile.getAbsolutePath());
      return logcatFile;
   }

   public static void reportMemoryDumpInt(String key) {
      boolean enabled = isMemoryDumpEnabled("memory_dump_event");
      if (DebugConfig.isDebug()) {
         TraceLogger.log("memory", "memory_dump_event : " + enabled);
      }

      if (enabled && !TextUtils.isEmpty(key)) {
         try {
            IApmAgent agent = ServiceLocator.getService(IApmAgent.class);
            if (agent != null) {
               JSONObject category = new JSONObject();
               category.put(key, 1);
               agent.monitorEvent("memory_dump_event", category, null, null);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public static void reportMemoryDumpEventV2(String key) {
      boolean enabled = isMemoryDumpEnabled("memory_dump_event");
      if (DebugConfig.isDebug()) {
         TraceLogger.log("memory", "memory_dump_event : " + enabled);
      }

      if (enabled && !TextUtils.isEmpty(key)) {
         try {
            IApmAgent agent = ServiceLocator.getService(IApmAgent.class);
            if (agent != null) {
               JSONObject category = new JSONObject();
               category.put(key, 1);
               MonitorEvent.Builder builder = new MonitorEvent.Builder(null);
               builder.serviceName = "memory_dump_event";
               builder.category = category;
               builder.enabled = true;
               agent.monitorEvent(new MonitorEvent(builder));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public static String getProcessName(Context context) {
      if (processName == null) {
         String name = ProcessNameCache.name;
         if (TextUtils.isEmpty(name)) {
            boolean found = false;
            try {
               int pid = android.os.Process.myPid();
               Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager) context.getSystemService("activity"))
                     .getRunningAppProcesses().iterator();
               while (iterator.hasNext()) {
                  ActivityManager.RunningAppProcessInfo info = iterator.next();
                  if (info.pid == pid) {
                     ProcessNameCache.name = info.processName;
                     name = ProcessNameCache.name;
                     found = true;
                     break;
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            if (!found) {
               String cmdline = null;
               BufferedReader reader = null;
               try {
                  reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/"
                        + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
                  StringBuilder builder = new StringBuilder();
                  while (true) {
                     int read = reader.read();
                     if (read <= 0) {
                        break;
                     }
                     builder.append((char) read);
                  }
                  cmdline = builder.toString();
               } catch (Throwable ignored) {
               } finally {
                  if (reader != null) {
                     try {
                        reader.close();
                     } catch (Exception ignored) {
                     }
                  }
               }
               ProcessNameCache.name = cmdline;
               name = ProcessNameCache.name;
            }
         }

         processName = name.replace(context.getPackageName(), "p").replace(":", "_");
         processName = processName.replace(".", "_");
      }
      return processName;
   }

   public static String readStackTraceTail(String path) {
      if (TextUtils.isEmpty(path)) {
         return null;
      }
      File file = new File(path);
      if (!file.exists()) {
         return null;
      }
      LinkedList<String> tail = new LinkedList<>();
      StringBuilder builder = new StringBuilder();
      int size = 0;
      int skipped = 0;
      BufferedReader reader = null;
      try {
         reader = new BufferedReader(new FileReader(file));
         int lineCount = 0;
         skipped = 0;
         // keep the first 257 lines and the last 256 lines
         while (true) {
            String line = reader.readLine();
            if (line == null) {
               break;
            }
            size += line.length();
            if (lineCount <= 256) {
               builder.append(line);
               builder.append('\n');
            } else {
               tail.add(line);
               if (tail.size() > 256) {
                  tail.poll();
                  skipped++;
               }
            }
            lineCount++;
         }
         recordIoEvent("GET_EXCEPTION_STACK_FROM_FILE", size, "read");
      } catch (Throwable ignored) {
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (Throwable ignored) {
            }
         }
      }

      if (!tail.isEmpty()) {
         if (skipped != 0) {
            builder.append("\t... skip ");
            builder.append(skipped);
            builder.append(" lines\n");
         }
         for (String line : tail) {
            builder.append(line);
            builder.append('\n');
         }
      }
      return builder.toString();
   }

   public static String classifyFdTarget(String target) {
      if (target.startsWith("socket:")) {
         return "socket";
      } else if (target.startsWith("pipe:")) {
         return "pipe";
      } else if (target.equals("/dev/ashmem")) {
         return "dev-ashmem";
      } else {
         if (target.startsWith("anon_inode:")) {
            if (target.contains("eventpoll")) {
               return "anon_inode-eventpoll";
            }

            if (target.contains("dmabuf")) {
               return "anon_inode-dmabuf";
            }

            if (target.contains("eventfd")) {
               return "anon_inode-eventfd";
            }

            if (target.contains("inotify")) {
               return "anon_inode-inotify";
            }

            if (target.contains("sync_fence")) {
               return "anon_inode-sync_fence";
            }

            if (target.contains("timerfd")) {
               return "anon_inode-timerfd";
            }

            if (target.contains("malitl")) {
               return "anon_inode-malitl";
            }
         }

         if (target.contains("/mmkv/")) {
            return "mmkv";
         } else if (target.contains("/dataloader/")) {
            return "dataloader";
         } else if (target.contains("/app_indicators/")) {
            return "app_indicators";
         } else {
            String[] segments = target.split("/");
            if (segments.length > 0) {
               String fileName = segments[segments.length - 1];
               if (fileName.contains(".db")) {
                  return "db";
               }

               if (fileName.endsWith(".apk")) {
                  return "apk";
               }
            }

            if (target.startsWith("/storage")) {
               return "storage";
            }
            return "unknown";
         }
      }
   }

   public static JSONObject dumpAllThreads(String ignoredName) {
      try {
         Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
         JSONObject result = new JSONObject();
         if (stackTraces == null) {
            return null;
         }
         result.put("thread_all_count", stackTraces.size());
         JSONArray threads = new JSONArray();
         for (Map.Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
            JSONObject threadInfo = new JSONObject();
            Thread thread = entry.getKey();
            String name = thread.getName();
            Set<String> ignored = ThreadNames.ignored;
            boolean isIgnored;
            if (ignored.contains(name)) {
               isIgnored = true;
            } else {
               isIgnored = false;
               for (String prefix : ignored) {
                  if (!TextUtils.isEmpty(name) && name.startsWith(prefix)) {
                     isIgnored = true;
                     break;
                  }
               }
            }
            if (!isIgnored && (ignoredName == null || !ignoredName.equals(name) && !name.startsWith(ignoredName) && !name.endsWith(ignoredName))) {
               threadInfo.put("thread_name", thread.getName() + "(" + thread.getId() + ")");
               StackTraceElement[] stack = entry.getValue();
               boolean hasStack;
               if (stack != null) {
                  JSONArray frames = new JSONArray();
                  for (StackTraceElement element : stack) {
                     frames.put(element.getClassName() + "." + element.getMethodName() + "("
                           + element.getLineNumber() + ")");
                  }
                  threadInfo.put("thread_stack", frames);
                  hasStack = frames.length() > 0;
               } else {
                  hasStack = true;
               }
               if (hasStack) {
                  threads.put(threadInfo);
               }
            }
         }
         result.put("thread_stacks", threads);
         return result;
      } catch (Throwable t) {
         return null;
      }
   }

   public static void writeIoCountFile(String dir) {
      BufferedWriter writer = null;
      try {
         writer = new BufferedWriter(new FileWriter(new File(dir + "/io_count_JAVA.txt")));
         writer.write("tag size time type count\n");
         Iterator<IoRecord> iterator = ioRecords.iterator();
         String tag = "";
         String type = "";
         String time = "";
         group:
         while (true) {
            int size = 0;
            int count = 1;
            while (iterator.hasNext()) {
               IoRecord record = iterator.next();
               if (tag.equals("")) {
                  tag = record.tag;
                  size = record.size;
                  time = record.time;
                  type = record.type;
                  continue;
               }
               if (tag.equals(record.tag) && type.equals(record.type)) {
                  size += record.size;
                  count++;
                  continue;
               }
               writer.write(tag + " ");
               writer.write(size + " ");
               writer.write(time + " ");
               writer.write(type + " ");
               writer.write(count + " ");
               writer.newLine();
               tag = record.tag;
               type = record.type;
               time = record.time;
               size = record.size;
               count = 1;
               continue;
            }
            if (!tag.equals("")) {
               writer.write(tag + " ");
               writer.write(size + " ");
               writer.write(time + " ");
               writer.write(type + " ");
               writer.write(count + " ");
            }
            break;
         }
      } catch (IOException ignored) {
      } finally {
         if (writer != null) {
            try {
               writer.close();
            } catch (Throwable ignored) {
            }
         }
      }
   }

   public static String getNetworkTypeName(Context context) {
      NetUtils.NetworkType type;
      try {
         ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
         if (manager == null) {
            type = NetUtils.NetworkType.NONE;
         } else {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
               int connectionType = activeNetworkInfo.getType();
               if (1 == connectionType) {
                  type = NetUtils.NetworkType.WIFI;
               } else if (connectionType == 0) {
                  int networkType = ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
                  switch (networkType) {
                     case 3:
                     case 5:
                     case 6:
                     case 8:
                     case 9:
                     case 10:
                     case 12:
                     case 14:
                     case 15:
                        type = NetUtils.NetworkType.MOBILE_3G;
                        break;
                     case 13:
                        type = NetUtils.NetworkType.MOBILE_4G;
                        break;
                     case 20:
                        type = NetUtils.NetworkType.MOBILE_5G;
                        break;
                     default:
                        type = NetUtils.NetworkType.MOBILE;
                        break;
                  }
               } else {
                  type = NetUtils.NetworkType.MOBILE;
               }
            } else {
               type = NetUtils.NetworkType.NONE;
            }
         }
      } catch (Throwable t) {
         type = NetUtils.NetworkType.MOBILE;
      }

      try {
         switch (type.ordinal()) {
            case 1:
               return "mobile";
            case 2:
               return "2g";
            case 3:
               return "3g";
            case 4:
               return "wifi";
            case 5:
               return "4g";
            case 6:
               return "5g";
            default:
               break;
         }
      } catch (Exception ignored) {
      }

      return "";
   }

   public static boolean isNetworkAvailable(Context context) {
      boolean available = false;
      try {
         ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
         if (manager == null) {
            return false;
         }
         NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
         if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            available = true;
         }
      } catch (Exception ignored) {
      }
      return available;
   }

   // kills the process unless it was already killed 5 times within 7 seconds
   public static void killProcessWithThrottle(Context context) {
      Context applicationContext = context.getApplicationContext();
      SharedPreferences preferences = applicationContext.getApplicationContext()
            .getSharedPreferences("kill_process_sp", 0);
      LinkedList<Long> killTimes = new LinkedList<>();
      String stored = preferences.getString("last_kill_times", "");
      if (!TextUtils.isEmpty(stored)) {
         String[] parts = stored.split("\\|");
         for (int i = 0; i < parts.length; i++) {
            try {
               Long time = Long.parseLong(parts[i]);
               if (killTimes.size() >= 5) {
                  killTimes.poll();
               }
               killTimes.offer(time);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      long currentTimeMillis = System.currentTimeMillis();
      Long now = currentTimeMillis;
      if (killTimes.size() >= 5) {
         killTimes.poll();
      }
      killTimes.offer(now);
      if (killTimes.size() < 5 || currentTimeMillis - killTimes.get(0) > 7000L) {
         AliasReporter.info("KillProcess",
               StringUtils.newStringBuilder("killProcess: real kill ").append(Log.getStackTraceString(new Throwable())).toString());
         StringBuilder builder = new StringBuilder();
         for (int i = 0; i < killTimes.size(); i++) {
            builder.append(killTimes.get(i));
            builder.append("|");
         }
         SharedPreferences killPreferences = applicationContext.getApplicationContext()
               .getSharedPreferences("kill_process_sp", 0);
         if (Logger.debug()) {
            Logger.d("KillProcess", "killTimesStr = " + builder);
         }
         killPreferences.edit().putString("last_kill_times", builder.toString()).commit();
         android.os.Process.killProcess(android.os.Process.myPid());
      }
   }

   // converts a /proc/net address ("hex_ip:hex_port") to readable "ip:port"
   public static String parseSocketAddress(String address) {
      String[] parts = address.split(":");
      if (parts.length != 2) {
         return null;
      }
      String portHex = parts[1];
      long port;
      try {
         port = Long.parseLong(portHex, 16);
      } catch (NumberFormatException e) {
         return null;
      }
      int group = 0;
      String ipHex = parts[0];
      if (ipHex.length() == 8) {
         String ip = parseHexIpv4(ipHex);
         if (ip == null) {
            return null;
         }
         return ip + ":" + port;
      }
      if (ipHex.length() == 32) {
         String ip = parseHexIpv4(ipHex.substring(24));
         if (ip == null) {
            return null;
         }
         StringBuilder builder = new StringBuilder();
         String prefixHex = ipHex.substring(0, 24);
         StringBuilder prefix = new StringBuilder();
         for (; group <= 16; group += 8) {
            for (int i = 6; i >= 0; i -= 2) {
               int start = group + i;
               prefix.append(prefixHex.substring(start, start + 2));
            }
            prefix.append(':');
         }
         return builder.append(prefix.toString()).append(ip).append(":").append(port).toString();
      }
      return null;
   }

   public static short readShort16(InputStream stream) throws IOException {
      int high = stream.read();
      int low = stream.read();
      if ((high | low) >= 0) {
         return (short) (low | high << 8);
      } else {
         throw new EOFException();
      }
   }

   public static RouteBuilder createTaskWithName(Context context, String name) {
      RouteBuilder builder = new RouteBuilder(context);
      builder.name = name;
      return builder;
   }

   public static int combineHash(int hash, Object value) {
      return hash * 37 + (value != null ? value.hashCode() : 0);
   }

   public static <T> T requireNonNull(T value, String message) {
      if (value == null) {
         throw new IllegalArgumentException(message);
      } else {
         return value;
      }
   }

   public static RawBytes readBytes(InputStream stream, int length) throws IOException {
      byte[] bytes = new byte[length];
      readFully(stream, bytes, (long) length);
      return new RawBytes(bytes);
   }

   public static JSONArray readJsonLines(String path, String tag) throws IOException {
      if (TextUtils.isEmpty(path)) {
         return null;
      }
      return readLinesToJsonArray(new File(path), tag, -1L);
   }

   public static String extractParam(String text, String key) {
      Matcher matcher = Pattern.compile(StringUtils.concatToBuilder(".*(((", key, "=[^;]*)|(", key, "=\"[\";]*))|(").append(key)
            .append("=.*$)).*").toString()).matcher(text);
      return matcher.matches() ? matcher.group(1) : null;
   }

   public static String readFileContent(String path, String tag) throws IOException {
      if (TextUtils.isEmpty(path)) {
         return null;
      }
      return readFileTrimmed(new File(path), tag);
   }

   public static List<Pattern> optPatternList(JSONObject object, String key) {
      try {
         JSONArray array = object.optJSONArray(key);
         if (array != null && array.length() > 0) {
            int length = array.length();
            List<Pattern> list = new ArrayList<>(length);

            for (int i = 0; i < length; ++i) {
               String pattern = array.getString(i);
               if (!TextUtils.isEmpty(pattern)) {
                  list.add(Pattern.compile(pattern));
               }
            }

            return list;
         }
      } catch (Exception ignored) {
      }

      return null;
   }

   public static void zipDirectory(String sourcePath, String targetPath) throws Exception {
      File source = new File(sourcePath);
      ZipOutputStream zip = null;
      try {
         new File(targetPath).getParentFile().mkdirs();
         zip = new ZipOutputStream(new FileOutputStream(targetPath));
         addFileEntry(zip, source, "");
      } finally {
         if (zip != null) {
            try {
               zip.close();
            } catch (Throwable ignored) {
            }
         }
      }
   }

   public static FrequencyConfig getFrequencyConfig(Context context, int id) {
      synchronized (FrequencyLock.class) {
         loadFrequencyConfigs(context);
         if (frequencyConfigs != null) {
            return frequencyConfigs.get(id);
         }
      }
      return null;
   }

   @Deprecated
   public static Pair<String, String> parseUrlParams(String url, Map<String, String> params) throws IOException {
      if (CashierUtils.isEmpty(url)) {
         throw new IOException("parseUrl url is null !!!");
      }
      try {
         Uri uri = Uri.parse(url);
         StringBuilder builder = new StringBuilder();
         String scheme = uri.getScheme();
         String host = uri.getHost();
         int port = uri.getPort();
         if (host != null) {
            if (scheme != null) {
               builder.append(scheme);
               builder.append("://");
            }

            builder.append(host);
            if (port > 0) {
               builder.append(':');
               builder.append(port);
            }
         }

         String base = builder.toString();
         String encodedPath = uri.getEncodedPath();
         if (params != null) {
            String encodedQuery = uri.getEncodedQuery();
            if (encodedQuery != null) {
               for (String pair : encodedQuery.split("&")) {
                  int separator = pair.indexOf("=");
                  if (separator >= 0) {
                     String name = URLDecoder.decode(pair.substring(0, separator), "UTF-8");
                     params.put(name, URLDecoder.decode(pair.substring(separator + 1), "UTF-8"));
                  } else {
                     params.put(URLDecoder.decode(pair, "UTF-8"), "");
                  }
               }
            }
         }

         return new Pair<>(base, encodedPath);
      } catch (Throwable t) {
         t.printStackTrace();
         throw new IOException("parseUrl url is fail !!!");
      }
   }

   public static Pair<String, String> parseUrlParamsLists(String url, Map<String, List<String>> params) throws IOException {
      if (CashierUtils.isEmpty(url)) {
         throw new IOException("parseUrl url is null !!!");
      }
      try {
         Uri uri = Uri.parse(url);
         StringBuilder builder = new StringBuilder();
         String scheme = uri.getScheme();
         String host = uri.getHost();
         int port = uri.getPort();
         if (host != null) {
            if (scheme != null) {
               builder.append(scheme);
               builder.append("://");
            }

            builder.append(host);
            if (port > 0) {
               builder.append(':');
               builder.append(port);
            }
         }

         String base = builder.toString();
         String encodedPath = uri.getEncodedPath();
         if (params != null) {
            String encodedQuery = uri.getEncodedQuery();
            if (encodedQuery != null) {
               for (String pair : encodedQuery.split("&")) {
                  int separator = pair.indexOf("=");
                  if (separator >= 0) {
                     String name = URLDecoder.decode(pair.substring(0, separator), "UTF-8");
                     List<String> values = params.get(name);
                     if (values == null) {
                        values = new LinkedList<>();
                     }
                     values.add(URLDecoder.decode(pair.substring(separator + 1), "UTF-8"));
                     params.put(name, values);
                  } else {
                     String name = URLDecoder.decode(pair, "UTF-8");
                     List<String> values = params.get(name);
                     if (values == null) {
                        values = new LinkedList<>();
                     }
                     values.add("");
                     params.put(name, values);
                  }
               }
            }
         }

         return new Pair<>(base, encodedPath);
      } catch (Throwable t) {
         t.printStackTrace();
         throw new IOException("parseUrl url is fail !!!");
      }
   }

   public static File shrinkHprof(File origin, File shrunk) {
      try {
         long startTime = System.currentTimeMillis();
         reportMemoryDumpInt("shrink_begin");
         PerfConfig.getInstance().getHprofConfig().prepare();
         File dir = HprofPaths.getInstance().dir;
         File miniFile = new File(dir, ".mini.hprof");
         new HprofShrinker().shrink(origin, shrunk);
         compressFile(shrunk, miniFile, true);
         ResourceRecycler.getInstance().recycle(5);
         reportMemoryDumpInt("shrink_end");
         reportMemoryDumpEvent("shrink_time", System.currentTimeMillis() - startTime);
         reportMemoryDumpEvent("origin_size", origin.length() / 1024L);
         reportMemoryDumpEvent("shrink_size", miniFile.length() / 1024L);
         Logger2.log("shrink hprof file %s, size: %dk to %s, size: %dk, use time:%d", origin.getPath(),
               Long.valueOf(origin.length() / 1024L), miniFile.getPath(), Long.valueOf(miniFile.length() / 1024L),
               Long.valueOf(System.currentTimeMillis() - startTime));
         if (miniFile.exists() && miniFile.length() > 0L) {
            return miniFile;
         }
      } catch (Exception e) {
         ShareUtils.ensureFailed(e, "shrink failed");
         e.printStackTrace();
      }

      return null;
   }

   public static List<String> optStringList(JSONObject object, String key) {
      try {
         JSONArray array = object.optJSONArray(key);
         if (array != null && array.length() > 0) {
            int length = array.length();
            List<String> list = new ArrayList<>(length);

            for (int i = 0; i < length; ++i) {
               String value = array.getString(i);
               if (!TextUtils.isEmpty(value)) {
                  list.add(value);
               }
            }

            return list;
         }
      } catch (Exception ignored) {
      }

      return null;
   }

   public static JSONArray collectLeakedThreads(File threadsFile, File routineFile) {
      FileReaderBase leakedReader = new LeakedThreadReader(threadsFile);
      HashMap<String, List<String>> threadsByRoutine = new HashMap<>();
      int index = 0;
      try {
         JSONArray lines = readJsonLines(leakedReader.file.getAbsolutePath(), "NATIVE_GET_LEAKED_THREAD");
         if (lines != null) {
            for (int i = 0; i < lines.length(); i++) {
               String line = lines.optString(i);
               if (!TextUtils.isEmpty(line) && line.startsWith("[tid:0") && line.endsWith("sigstack:0x0]")) {
                  int routineStart = line.indexOf("[routine:0x");
                  int addressStart = routineStart + 11;
                  int addressEnd = line.indexOf(93, addressStart);
                  String address;
                  if (routineStart > 0) {
                     address = line.substring(addressStart, addressEnd);
                  } else {
                     address = "unknown addr";
                  }
                  List<String> threads = threadsByRoutine.get(address);
                  if (threads == null) {
                     threads = new ArrayList<>();
                     threadsByRoutine.put(address, threads);
                  }
                  threads.add(line);
               }
            }
         }
      } catch (IOException ignored) {
      } catch (Throwable t) {
         CatchReporter.report("NPTH_CATCH", t);
      }
      FileReaderBase routineReader = new RoutineReader(routineFile);
      JSONArray result = new JSONArray();
      if (!threadsByRoutine.isEmpty()) {
         try {
            JSONArray routines = readJsonLines(routineReader.file.getAbsolutePath(), "GET_ROUTINE_WITH_THREAD");
            if (routines != null) {
               for (; index < routines.length(); index++) {
                  String routine = routines.optString(index);
                  if (!TextUtils.isEmpty(routine)) {
                     String address = routine.substring(2, routine.indexOf(":"));
                     if (threadsByRoutine.containsKey(address)) {
                        List<String> threads = threadsByRoutine.get(address);
                        if (threads != null) {
                           for (String thread : threads) {
                              result.put(thread + " " + routine);
                           }
                           threadsByRoutine.remove(address);
                        }
                     }
                  }
               }
               for (List<String> threads : threadsByRoutine.values()) {
                  for (String thread : threads) {
                     result.put(thread + "  0x000000:unknown");
                  }
               }
            }
         } catch (IOException ignored) {
         } catch (Throwable t) {
            CatchReporter.report("NPTH_CATCH", t);
         }
      }
      return result;
   }

   public static CrashReport buildCrashInfo(File dir, CrashType type) {
      File stackFile = new File(dir, "logEventStack");
      boolean isOom = dir.getName().contains("oom");
      JSONObject crash = new JSONObject();
      boolean exists = stackFile.exists();
      String notOom = "InvalidStack.NoStackAvailable: Not OOM.\n";
      String data;
      String crashThreadName;
      String crashProcessName;
      if (exists) {
         String content = null;
         try {
            content = readFileContent(stackFile.getAbsolutePath(), "REPACK_SIMPLE_CRASH_FILE");
         } catch (IOException ignored) {
         }
         if (!TextUtils.isEmpty(content)) {
            String[] lines = content.split("\n");
            ArrayList<String> infos = new ArrayList<>();
            StringBuilder stack = new StringBuilder();
            StringBuilder error = new StringBuilder();
            boolean inStack = false;
            boolean inError = false;
            for (String line : lines) {
               if (!inStack && line.startsWith("stack:")) {
                  inStack = true;
               } else if (!inError && line.startsWith("err:")) {
                  inError = true;
               } else if (inError) {
                  error.append(line);
                  error.append("\n");
               } else if (inStack) {
                  stack.append(line);
                  stack.append("\n");
               } else {
                  infos.add(line);
               }
            }
            crashProcessName = infos.size() >= 1 ? infos.get(0) : null;
            String second;
            if (infos.size() >= 2) {
               second = infos.get(1);
            } else {
               second = null;
            }
            String third;
            if (infos.size() >= 3) {
               third = infos.get(2);
            } else {
               third = null;
            }
            crashThreadName = infos.size() >= 4 ? infos.get(3) : null;
            if (inStack && stack.length() > 0) {
               data = stack.toString();
            } else if (third != null) {
               data = StringUtils.concatBuilder(third, "\nCaused by: ")
                     .append(isOom ? "InvalidStack.NoStackAvailable: Is OOM.\n" : notOom).toString();
            } else if (second != null) {
               data = StringUtils.concatBuilder(second, "\nCaused by: ")
                     .append(isOom ? "InvalidStack.NoStackAvailable: Is OOM.\n" : notOom).toString();
            } else if (isOom) {
               data = "InvalidStack.NoStackAvailable: Is OOM.\n";
            } else {
               data = "InvalidStack.NoStackAvailable: Not OOM.\n";
            }
            if (inError && error.length() > 0) {
               data = data + "\nCaused by: InvalidStack.CrashWhenWriteStack: err\n" + error;
            }
         } else {
            if (!isOom) {
               data = "InvalidStack.NoStackAvailable: Not OOM.\n";
            } else {
               data = "InvalidStack.NoStackAvailable: Is OOM.\n";
            }
            crashProcessName = null;
            crashThreadName = null;
         }
      } else {
         if (!isOom) {
            data = "InvalidStack.NoStackAvailable: Not OOM.\n";
         } else {
            data = "InvalidStack.NoStackAvailable: Is OOM.\n";
         }
         crashProcessName = null;
         crashThreadName = null;
      }
      try {
         crash.put("data", data);
      } catch (Exception e) {
         logWarnThrowable(e);
      }
      try {
         crash.put("process_name", crashProcessName);
      } catch (Exception e) {
         logWarnThrowable(e);
      }
      try {
         crash.put("crash_thread_name", crashThreadName);
      } catch (Exception e) {
         logWarnThrowable(e);
      }
      Boolean oomFlag = isOom;
      try {
         crash.put("isOOM", oomFlag);
      } catch (Exception e) {
         logWarnThrowable(e);
      }
      boolean hasSteps = false;
      for (int i = 0; i < 6; i++) {
         File stepFile = FilePaths.getSuffixFile(dir, "." + i);
         if (stepFile.exists()) {
            try {
               String stepContent = readFileContent(stepFile.getAbsolutePath(), "REPACK_JAVA_CRASH_DATA");
               CrashData.merge(crash, new JSONObject(stepContent));
               hasSteps = true;
            } catch (Throwable ignored) {
            }
         }
      }
      String crashType;
      if (hasSteps) {
         crashType = "step";
      } else {
         crashType = "simple";
      }
      Object dataValue = crash.opt("data");
      if (dataValue instanceof JSONArray) {
         CrashData.putNested(((JSONArray) dataValue).optJSONObject(0), "filters", "crash_type", crashType);
      } else {
         CrashData.putNested(crash, "filters", "crash_type", crashType);
      }
      JSONObject header = crash.optJSONObject("header");
      JSONObject defaultHeader = CrashHeader.create(crash.optString("process_name"), NpthConfig.context, crash.optLong("crash_time", 0L)).json;
      if (header == null) {
         try {
            crash.put("header", defaultHeader);
         } catch (Exception e) {
            logWarnThrowable(e);
         }
      } else {
         Iterator<String> keys = defaultHeader.keys();
         try {
            while (keys.hasNext()) {
               String key = keys.next();
               if (!header.has(key)) {
                  header.put(key, defaultHeader.opt(key));
               }
            }
         } catch (Throwable ignored) {
         }
      }
      String name = dir.getName();
      String suffix = name.substring(name.lastIndexOf(95) + 1);
      JSONObject crashHeader = crash.optJSONObject("header");
      if (crashHeader.optString("unique_key", null) == null) {
         try {
            crashHeader.put("unique_key",
                  "android_" + CashierUtils.toInt(AppParams.get("aid")) + "_" + NpthConfig.getSession().getId() + "_" + suffix + "_" + CrashType.LAUNCH);
         } catch (Throwable t) {
            t.printStackTrace();
         }
      }
      CrashReport report = new CrashReport();
      String url;
      if (type == CrashType.LAUNCH) {
         Map<String, Object> params = NpthConfig.paramsProvider.getParams();
         url = NetUtils.buildUrl(NpthConfig.settings.launchCrashUrl, params);
      } else {
         url = NetUtils.buildDefaultUrl(NpthConfig.paramsProvider.getParams());
      }
      report.url = url;
      report.body = crash;
      return report;
   }

   public static <T> T requireNonNullMsg(T value, String name) {
      if (value == null) {
         throw new NullPointerException(StringUtils.concat(name, " must not be null"));
      } else {
         return value;
      }
   }

   public static ISettings createSettings(String name, Prefs prefs) {
      return "com.fenrozo.commonbusiness.settings.ILegendCommonSettings".equals(name) ? new ILegendCommonSettings$$Impl(prefs) : ("com.fenrozo.commonbusiness.settings.ab.IABSettings".equals(name) ? new IABSettings$$Impl(prefs) : null);
   }
}
