/*
 * Static helpers for a payment cashier SDK: system UI and status bar control, screen metrics and
 * dp conversion, animations and bitmap transforms, gzip and hashing, a hash-then-cipher pipeline
 * for secrets, JSON parsing into account, withdraw, bind-card and mobile models, event reporting
 * through CashierSdk's observer, and small file and preference I/O. The methods share no state
 * beyond the static cache fields and one log file under the app's files directory, which
 * getApdidLogFile finds and readLogFile and writeLogFile use. setStatusBarDarkMode builds on
 * setSystemUiFlags, clearSystemUiFlags and isMiuiRom, and applyStatusBarPadding builds on
 * getStatusBarHeight. Many methods catch their own exceptions and return an empty string, null or
 * zero instead of throwing.
 */
package app.device;

import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;


import app.cashier.CashierSdk;
import app.cashier.mobile.MobileInfo;
import app.cashier.request.DialogInfo;
import app.cashier.request.OrderDetail;
import app.config.EventConfig;
import app.page.CjPayPageConfig;
import app.pay.bindcard.BackKeyListener;
import app.pay.bindcard.CancelListener;
import app.pay.request.BalanceInfo;
import app.pay.request.BankCard;
import app.pay.request.BindCardInfo;
import app.ui.verify.CenteredDialog;
import app.util.StringUtils;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import pay.model.ResponseModel;

import com.bdcaijing.tfccsdk.Tfcc;
import com.ss.android.tutoring.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;


import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceUtils {
   /**
    * Volatile, so a write made on one thread is seen by readers on other threads without a lock;
    * the three plain fields below have no such guarantee.
    */
   public static volatile String cachedTid;
   public static volatile String cachedUserId;
   public static String cachedUtdid;
   public static String cachedApdid;
   public static String cachedAppKey;




   /**
    * Clears the JVM system property of this name first and ignores any failure. It then checks the
    * file <external storage>/.SystemConfig/<name>, so name "abc" gives ".SystemConfig/abc". Since
    * isBlank("") is true, that check always runs. If the file exists it is deleted and "" is
    * returned. In every other case the result is null: storage not ready, no such file, or an
    * exception.
    */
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


   /**
    * The event is dropped silently unless both the SDK singleton and its observer exist; params go
    * to the observer unchanged.
    */
   public static void reportEvent(String event, Map<String, String> params) {
      if (CashierSdk.getInstance() != null && CashierSdk.getInstance().observer != null) {
         CashierSdk.getInstance().observer.onEvent(event, params);
      }
   }


   /**
    * When the log file already exists it is simply overwritten. Otherwise the directory is
    * created, any leftover file is deleted so createNewFile starts from an empty file, and the
    * content is then written. If creation fails or context is null, logFile is null and writeFile
    * does nothing, so the content is lost without an error.
    */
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

   /**
    * Clears only the given bits and leaves every other visibility bit alone. It returns early when
    * none of the bits are set, which avoids a redundant setSystemUiVisibility call. Example:
    * visibility 0x2010 with flags 0x2000 becomes 0x0010.
    */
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


   /**
    * Copies the input through the gzip stream in 4096-byte chunks. finish() must run before
    * toByteArray(), because it writes the gzip trailer; without it the bytes returned would be
    * truncated and fail to decompress. An empty array still yields a valid gzip stream that holds
    * only a header and a trailer.
    */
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

   /**
    * Inverse of gzipCompress. The GZIPInputStream constructor reads the header, so input that is
    * not gzip fails there with an IOException before any output is produced. The output buffer
    * grows as needed, so there is no size limit apart from memory.
    */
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



   /**
    * Sets the given bits while keeping the existing ones. It skips the call only when every
    * requested bit is already set. Example: visibility 0x0010 with flags 0x2000 becomes 0x2010.
    */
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

   /**
    * Returns "" without a toast when the password or salt is empty. Otherwise it computes
    * md5(md5(md5(password)) + salt), Base64-encodes that hash and passes it with
    * ViewUtils.encryptKey to the Tfcc call. If any stage yields an empty string, it shows the
    * network-exception toast (only when context is non-null) and returns "". The final result is
    * made URL-safe: "ab+c/d==" becomes "ab-c_d".
    */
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

   /**
    * Pivots at the centre of the view, since both pivots are 0.5 of its own size. It spins from 0
    * to toDegrees at constant speed and restarts endlessly until the animation is cancelled or
    * cleared.
    */
   public static RotateAnimation createRotateAnimation(long duration, float toDegrees) {
      RotateAnimation animation = new RotateAnimation(0.0F, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      animation.setDuration(duration);
      animation.setRepeatCount(Animation.INFINITE);
      animation.setInterpolator(new LinearInterpolator());
      animation.setRepeatMode(Animation.RESTART);
      return animation;
   }






   /**
    * Drives the view's setBackgroundColor through the "backgroundColor" property over 250 ms.
    * ArgbEvaluator blends each colour channel on its own; plain int interpolation would mix the
    * packed ARGB bits as one number and flash wrong colours in between. The caller still has to
    * start the animator.
    */
   public static ObjectAnimator createBackgroundAnimator(View view, int fromColor, int toColor) {
      ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", new int[]{fromColor, toColor});
      animator.setDuration(250L);
      animator.setEvaluator(new ArgbEvaluator());
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      return animator;
   }

   /**
    * Colours the characters in [start, end) dark grey. If the indices are out of range, setSpan
    * throws; the exception is caught and the text comes back unstyled. With exclusive-exclusive,
    * text inserted later at either edge is not coloured.
    */
   public static SpannableString createColorSpan(String text, int start, int end) {
      SpannableString spannable = new SpannableString(text);
      try {
         spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } catch (Exception ignored) {
      }
      return spannable;
   }





   /**
    * Lets the window draw the system bar background and removes the translucent-status flag, which
    * would otherwise stop the transparent colour from taking effect. The extra visibility bits are
    * ORed in, so flags set earlier stay on.
    */
   public static void setTransparentStatusBar(Activity activity) {
      if (activity == null) {
         return;
      }
      Window window = activity.getWindow();
      if (window != null) {
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.setStatusBarColor(Color.TRANSPARENT);
         View decorView = window.getDecorView();
         int systemUiVisibility = decorView.getSystemUiVisibility();
         decorView.setSystemUiVisibility(systemUiVisibility | 0x500);
      }
   }

   /**
    * Pads the view's top by the status bar height so its content clears a transparent status bar;
    * left, right and bottom padding are reset to 0. Then it applies the icon mode.
    */
   public static void applyStatusBarPadding(Activity activity, View view, boolean darkIcons) {
      if (view != null && activity != null) {
         view.setPadding(0, getStatusBarHeight(activity), 0, 0);
         setStatusBarDarkMode(activity, darkIcons);
      }
   }



   /**
    * Rotates about the centre, then moves the result into a bitmap whose width and height are
    * swapped, so the output size assumes a quarter turn. For 90 degrees the source origin must end
    * up at (height, 0); every other value is placed as if the origin lands at (0, width). Example:
    * a 100x40 bitmap rotated 90 degrees about (50,20) puts the origin at (70,-30). values[2] and
    * values[5] read that offset, and postTranslate(-30, 30) moves it to (40,0) inside the 40x100
    * result.
    */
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
         targetX = 0.0F;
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


   /**
    * Below M the status bar gets the base colour darkened to 80% per channel, rounded. White
    * becomes 0xFFCCCCCC, because 255 * 0.8 + 0.5 truncates to 204, and black stays 0xFF000000.
    * From M upward the bar is transparent, and the icon mode is set through the standard flags and
    * then through reflection for MIUI and for devices with a hasSmartBar method. Every reflection
    * failure is ignored. The bar colour is written at the end, and only when it differs from the
    * current one.
    */
   public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
      if (activity != null) {
         int baseColor;
         if (darkIcons) {
            baseColor = Color.WHITE;
         } else {
            baseColor = Color.BLACK;
         }
         boolean hasSmartBar = false;
         int statusBarColor;
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Darkened variant of the base color for systems without light status bar icons
            float factor = 1.0F - 51 / 255.0F;
            statusBarColor = 0xff000000 | (int) ((baseColor >> 16 & 0xff) * factor + 0.5) << 16 | (int) ((baseColor >> 8 & 0xff) * factor + 0.5) << 8
                  | (int) ((baseColor & 0xff) * factor + 0.5);
         } else {
            statusBarColor = Color.TRANSPARENT;
         }
         // Icon-colour flags exist only from M upward, so on older systems only the darkened
         // colour is applied.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getWindow().getDecorView() != null) {
            if (darkIcons) {
               setSystemUiFlags(activity, 9216);
            } else {
               clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // MIUI dark status bar flag
            try {
               Window window = activity.getWindow();
               if (window != null && isMiuiRom()) {
                  Class<?> windowClass = window.getClass();
                  Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                  int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                  // The flag or 0 is passed as the value and the flag as the mask, so this call
                  // either sets or clears just the dark-mode bit.
                  windowClass.getMethod("setExtraFlags", int.class, int.class).invoke(activity.getWindow(), darkIcons ? darkModeFlag : 0, darkModeFlag);
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                     if (darkIcons) {
                        setSystemUiFlags(activity, 9216);
                     } else {
                        clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                     }
                  }
               }
            } catch (Throwable ignored) {
            }
            try {
               // getMethod throws NoSuchMethodException rather than returning null, so hasSmartBar
               // becomes true only when Build declares a public hasSmartBar method.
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
                  // Sets or clears only the dark-icon bit. Example: with meizuFlags 0b0101 and
                  // darkIconFlag 0b0100, clearing gives 0b0001.
                  meizuFlagsField.setInt(attributes, darkIcons ? meizuFlags | darkIconFlag : ~darkIconFlag & meizuFlags);
                  // The attributes object was changed through reflection, and it only takes effect
                  // once it is set back on the window.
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



   /**
    * Starts from the common parameters, adds every key of the JSON string EventConfig.extraParams,
    * then puts the caller's params last, so the caller wins on duplicate keys. If extraParams
    * fails to parse, the exception skips both the extras and the caller's params, and the event is
    * still sent with only the common parameters.
    */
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


   /**
    * Returns a keyframe at the given fraction with no value, keeping the value type of the one
    * passed in: float and int use their own factories, and any other type uses ofObject.
    */
   public static Keyframe createNewKeyframe(Keyframe keyframe, float fraction) {
      return keyframe.getType() == float.class ? Keyframe.ofFloat(fraction)
            : keyframe.getType() == int.class ? Keyframe.ofInt(fraction) : Keyframe.ofObject(fraction);
   }



   /**
    * Falls back to #F85959 when any link in the theme config chain is null or the configured
    * string fails to parse as a colour.
    */
   public static int getThemeColor() {
      int parseColor = Color.parseColor("#F85959");
      try {
         parseColor = Color.parseColor(CjPayPageConfig.getInstance().getThemeConfig().colorConfig.themeColor);
      } catch (Exception ignored) {
      }
      return parseColor;
   }

   /**
    * updateBaseUrl refreshes sdk.baseUrl before it is read. A base URL that contains "boe" in any
    * letter case selects the first address; anything else, including an empty one, selects the
    * second. Both go through BackendSettings.resolve, and trailing slashes are then stripped, so
    * "x//" becomes "x".
    */
   public static String getBaseUrl() {
      CashierSdk sdk = CashierSdk.getInstance();
      sdk.updateBaseUrl();
      String baseUrl = sdk.baseUrl;
      // The back-end setting (BackendSettings) points the named host at this machine.
      if (!TextUtils.isEmpty(baseUrl) && baseUrl.toLowerCase().contains("boe")) {
         return app.platform.rpc.BackendSettings.resolve(sdk.getContext(), "http://203.0.113.10:8888").replaceAll("/+$", "");
      }
      return app.platform.rpc.BackendSettings.resolve(sdk.getContext(), "https://www.pay-service.example").replaceAll("/+$", "");
   }

   /**
    * Opening the camera and writing its own parameters back shows it can really be used. Any
    * exception means false, and so does a null from Camera.open when there is no back camera,
    * which surfaces as a caught NullPointerException. A camera that was opened is always released,
    * so other code can open it afterwards.
    */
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

   /**
    * Reads the system build.prop on every call. The ROM counts as MIUI when any one of the three
    * keys is present; an unreadable file gives false.
    */
   public static boolean isMiuiRom() {
      boolean miui = false;
      try {
         Properties properties = new Properties();
         FileInputStream stream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
         try {
            properties.load(stream);
         } finally {
            stream.close();
         }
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


   /**
    * Height in pixels reported by the default display's metrics; null context gives 0.
    */
   public static int getScreenHeight(Context context) {
      if (context == null) {
         return 0;
      }
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      return metrics.heightPixels;
   }

   /**
    * Same as getScreenHeight but returns the width in pixels; null context gives 0.
    */
   public static int getScreenWidth(Context context) {
      if (context == null) {
         return 0;
      }
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      return metrics.widthPixels;
   }

   /**
    * Returns null when the input or its nested "response" object is missing. optString turns
    * absent keys into "" rather than null. mobile and desc are read but not stored.
    */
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

   /**
    * Returns the default display size in pixels as a Point, or null when context is null.
    */
   public static Point getScreenSize(Context context) {
      if (context == null) {
         return null;
      }
      Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      Point point = new Point();
      defaultDisplay.getSize(point);
      return point;
   }

   /**
    * Looks up the resource id of the platform's internal status_bar_height dimension through
    * reflection, then converts it to pixels. Any failure along the way returns 0, which callers
    * such as applyStatusBarPadding then use as a zero padding.
    */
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

   /**
    * Invokes the first declared constructor that has exactly one parameter, passing null as the
    * argument. getDeclaredConstructors returns them in no set order, so with several one-argument
    * constructors the choice is not fixed. When none matches it throws NoSuchElementException.
    * Every failure, including checked ones, is rethrown unchanged through rethrow.
    */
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

   /**
    * Takes the text between the first and second '=' and removes all double quotes. "k=\"v\""
    * gives "v", "a=b=c" gives "b", and "k" with no value gives null.
    */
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

   /**
    * Runs the getprop shell command and returns only the first line of its output; readLine gives
    * null when there is none. An IOException returns null, while any other throwable is rethrown
    * after the reader is closed.
    */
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

   /**
    * Returns null, and shows nothing, when the activity is null or finishing. The dialog can be
    * cancelled by the back key but not by a touch outside; its content is 270 dp wide and wraps
    * its height. The cancel button is stored as the dialog's header and the confirm button as its
    * footer. show() is called only if the dialog is not already showing.
    */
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
         layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         view.setLayoutParams(layoutParams);
         TextView titleView = (TextView) view.findViewById(R.id.tt_cj_pay_common_dialog_title_view);
         TextView subTitleView = (TextView) view.findViewById(R.id.tt_cj_pay_common_dialog_sub_title_view);
         TextView confirmView = (TextView) view.findViewById(R.id.tt_cj_pay_common_dialog_confirm_btn_view);
         TextView cancelView = (TextView) view.findViewById(R.id.tt_cj_pay_common_dialog_cancel_btn_view);
         titleView.setText(activity.getResources().getString(R.string.tt_cj_pay_set_password_get_user_info_error));
         titleView.setVisibility(View.VISIBLE);
         subTitleView.setVisibility(View.GONE);
         confirmView.setText(activity.getResources().getString(R.string.tt_cj_pay_set_password_retry));
         confirmView.setVisibility(View.VISIBLE);
         cancelView.setText(activity.getResources().getString(R.string.tt_cj_pay_common_dialog_cancel));
         cancelView.setVisibility(View.VISIBLE);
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

   /**
    * Maps code and msg, the balance block into cardInfo, cards into discountList, freeze_cards
    * into itemList flagged as frozen, and user_info into payInfo. Missing blocks simply leave
    * their targets untouched.
    */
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
      // The whole raw response is cached only on success code "CD0000", with a non-empty uid and
      // an available context. The key is the fixed prefix followed by the uid, so uid "123" is
      // stored under "..._response123".
      if (CashierSdk.getInstance().getContext() != null && "CD0000".equals(detail.code) && userInfo != null
            && !TextUtils.isEmpty(userInfo.optString("uid"))) {
         CashierUtils.saveLocalValue(StringUtils.newBuilder("tt_cj_pay_payment_management_user_info_response")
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
         // A non-empty uid also replaces the SDK token, so parsing this response changes global
         // SDK state.
         if (!TextUtils.isEmpty(payInfo.uid)) {
            CashierSdk.getInstance().token = payInfo.uid;
         }
      }
      return detail;
   }

   /**
    * Wraps the object in a ResponseModel and copies response fields into slots whose names do not
    * match the JSON keys. For example account goes to title, trade_status to bankCode,
    * with_draw_type_icon to message and fail_msg to url. Readers must follow this mapping, not the
    * field names. trade_no, merchant_id and account_name are read but not stored.
    */
   public static ResponseModel parseWithdrawInfo(JSONObject object) {
      if (object == null) {
         return null;
      }
      ResponseModel model = new ResponseModel(object);
      JSONObject response = model.responseJson;
      if (response != null) {
         response.optString("trade_no");
         model.responseJson.optString("merchant_id");
         model.title = model.responseJson.optString("account");
         model.content = model.responseJson.optString("account_mask");
         model.responseJson.optString("account_name");
         model.tip = model.responseJson.optString("bank_name");
         model.amount = model.responseJson.optLong("amount");
         model.bankCode = model.responseJson.optString("trade_status");
         model.createTime = model.responseJson.optLong("create_time");
         model.updateTime = model.responseJson.optLong("finish_time");
         model.status = model.responseJson.optString("with_draw_type");
         model.message = model.responseJson.optString("with_draw_type_icon");
         model.url = model.responseJson.optString("fail_msg");
         JSONObject pageConfig = model.responseJson.optJSONObject("result_page_show_conf");
         if (pageConfig != null) {
            JSONArray banners = pageConfig.optJSONArray("discount_banner");
            // Each banner becomes a BindCardItem in the same renamed way: banner to bankCode, url
            // to bankName, goto_type to cardNo and stay_time to cardType.
            if (banners != null && banners.length() > 0) {
               for (int i = 0; i < banners.length(); i++) {
                  JSONObject banner = banners.optJSONObject(i);
                  BindCardInfo.BindCardItem item = new BindCardInfo.BindCardItem();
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


   /**
    * Splits on ';' and looks for a part shaped "result={...}". It strips the 8-character
    * "result={" and the closing brace, then scans the '&'-separated fields for trade_token. The
    * break only leaves the inner loop, so a later matching part overwrites an earlier token.
    * Example: resultStatus={9000};result={a=1&trade_token="T1"} gives "T1".
    */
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
               // The quoted form drops the 13-character prefix including the opening quote, as
               // well as the closing quote. The plain form drops the 12-character prefix and keeps
               // the rest as it is.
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

   /**
    * Maps the response into the generic DialogInfo slots: code to title, msg to content, err_msg
    * to type, left_times to style, redirect_bind to cancelable and mobile to subtitle. Button data
    * goes into params. token and the lock-time fields are read but not kept.
    */
   public static DialogInfo parseBindCardResult(JSONObject object) {
      if (object == null) {
         return null;
      }
      DialogInfo info = new DialogInfo();
      info.title = object.optString("code");
      info.content = object.optString("msg");
      info.type = object.optString("err_msg");
      object.optString("token");
      info.style = object.optInt("left_times");
      object.optInt("left_lock_time");
      object.optString("left_lock_time_desc");
      info.cancelable = object.optBoolean("redirect_bind");
      info.subtitle = object.optString("mobile");
      JSONObject buttonInfo = object.optJSONObject("button_info");
      if (buttonInfo != null) {
         info.params.message = buttonInfo.optString("page_desc");
         info.params.buttonDesc = buttonInfo.optString("button_desc");
         info.params.buttonType = buttonInfo.optString("button_type");
         // actionType holds the same string as buttonType.
         info.params.actionType = info.params.buttonType;
         info.params.action = buttonInfo.optInt("action");
         info.params.leftButtonDesc = buttonInfo.optString("left_button_desc");
         info.params.leftButtonAction = buttonInfo.optInt("left_button_action");
         info.params.rightButtonDesc = buttonInfo.optString("right_button_desc");
         info.params.rightButtonAction = buttonInfo.optInt("right_button_action");
         info.params.status = buttonInfo.optString("button_status");
         info.params.findPwdUrl = buttonInfo.optString("find_pwd_url");
      }
      return info;
   }


   /**
    * Each ';'-separated part must contain "={" and a "}", otherwise substring throws. The key is
    * the text before the first "={", and the value runs up to the last "}". Example:
    * "a={1};b={x}y}" gives a="1" and b="x}y". For duplicate keys the later part wins.
    */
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

   /**
    * Throws Resources.NotFoundException when resId does not name an interpolator resource.
    */
   public static Interpolator loadInterpolator(Context context, int resId) throws Resources.NotFoundException {
      return AnimationUtils.loadInterpolator(context, resId);
   }


   /**
    * Rounds to the nearest pixel by adding 0.5 before truncating; 3 dp at density 1.5 gives 4.5 +
    * 0.5, which is 5. A missing context, resources or metrics gives 0.
    */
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


   /**
    * Android's JSONObject.put drops the key when the value is null, so a null result produces an
    * object with no "result" key. Any failure returns null.
    */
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

   /**
    * Unlike dpToPx this truncates: 3 dp at density 1.5 is 4.5 and gives 4.
    */
   public static int dpToPixels(Context context, float dp) {
      if (context == null) {
         return 0;
      }
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
   }

   /**
    * Resolves the attribute against the context's theme and recycles the TypedArray, which must be
    * done once it is read. The default -1 equals opaque white (0xFFFFFFFF), so callers cannot tell
    * a missing colour from white.
    */
   public static int getAttrColor(Context context, int attr) {
      TypedArray array = context.obtainStyledAttributes(new int[]{attr});
      int color = array.getColor(0, -1);
      array.recycle();
      return color;
   }

   /**
    * SRC_IN keeps each source pixel's alpha and replaces its colour. Every visible pixel takes the
    * given colour at its original coverage, and transparent areas stay transparent.
    */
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

   /**
    * Returns "" for an empty value. Otherwise it works like encryptToken, but with md5(md5(value))
    * and no salt, and it uses ViewUtils.secretKey instead of encryptKey. Each failing stage shows
    * the network-exception toast when context is non-null and returns "".
    */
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
      // The same cipher key as the password pages' set and check (SetPasswordFragment.encryptPassword).
      String encrypted = new Tfcc().b(new String(ViewUtils.secretKey), encoded, errorCode);
      if (TextUtils.isEmpty(encrypted)) {
         if (context != null) {
            ViewUtils.showToast(context, context.getResources().getString(R.string.tt_cj_pay_network_exception));
         }
         return "";
      }
      return encrypted.replace('+', '-').replace('/', '_').replaceAll("=", "");
   }





   /**
    * Expects min <= max. clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
    */
   public static int clamp(int value, int min, int max) {
      if (value < min) {
         return min;
      }
      if (value > max) {
         return max;
      }
      return value;
   }



   /**
    * Unwraps nested ParameterizedTypes down to the raw class, so List<String> gives List.
    * Wildcards, type variables and generic array types throw IllegalArgumentException.
    */
   public static Class<?> getRawClass(Type type) {
      for (; !(type instanceof Class); type = ((ParameterizedType) type).getRawType()) {
         if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException("TODO");
         }
      }
      return (Class) type;
   }

   /**
    * Returns "" when no log file exists. The lines are joined with their line breaks removed,
    * because readLine strips them. A read error is printed and whatever was read before it is
    * returned.
    */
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


   /**
    * Returns null for blank input, otherwise 40 lowercase hex characters of the UTF-8 SHA-1. %x
    * applied to a Byte formats negative values as unsigned 8-bit, so -1 becomes "ff" and every
    * byte takes exactly two characters.
    */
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

   /**
    * Returns null when the file does not exist, otherwise its UTF-8 lines joined without line
    * breaks. An IOException partway through returns the text read so far.
    */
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

   /**
    * A key mapped to null also yields the default, the same as an absent key.
    */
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







   /**
    * commit() writes the changes synchronously before it returns. Each entry replaces any stored
    * value under the same key, and a null value removes that key.
    */
   public static void savePrefs(Context context, String prefName, Map<String, String> values) {
      SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
      if (editor != null) {
         for (String key : values.keySet()) {
            editor.putString(key, values.get(key));
         }
         editor.commit();
      }
   }

   /**
    * Writes only to a file that already exists; it never creates one. The file is overwritten
    * rather than appended to, and null or empty content leaves it empty.
    */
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



   /**
    * Accepts the read-only mounted state as well, so being ready does not mean the storage is
    * writable.
    */
   public static boolean isExternalStorageReady() {
      String externalStorageState = Environment.getExternalStorageState();
      return externalStorageState != null && externalStorageState.length() > 0
            && (externalStorageState.equals("mounted") || externalStorageState.equals("mounted_ro"))
            && Environment.getExternalStorageDirectory() != null;
   }

   /**
    * Inclusive range check: 28 and 31 give true, while 27 and 32 give false.
    */
   public static boolean isColorType(int type) {
      return type >= 28 && type <= 31;
   }

   /**
    * isPrimitive is also true for void.class. Apart from primitives, only String, the eight
    * wrapper classes and Void count; anything else, such as an enum or a collection, gives false.
    */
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

   /**
    * null, "" and strings of only whitespace are blank, while " a " is not. Character.isWhitespace
    * does not count the non-breaking space, so a string of those is not blank.
    */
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

   /**
    * Two nulls count as equal, and a null never equals a non-null value.
    */
   public static boolean equalsNullable(String first, String second) {
      if (first == null) {
         return second == null;
      }
      return first.equals(second);
   }

   /**
    * Each range looks like "start&end" with two yyyy-MM-dd dates. The start is taken from 00:00:00
    * and the end from 23:59:59 plus the random offset, which is chosen once per call and shared by
    * every range. Both bounds are exclusive. A range with the wrong number of parts is skipped. An
    * unparsable date, or a null list, ends the whole scan with false, even if a later range would
    * match. Strict parsing rejects out-of-range fields such as month 13.
    */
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










   /**
    * True for any string that has at least one non-whitespace character.
    */
   public static boolean isNotBlank(String value) {
      return !isBlank(value);
   }



   /**
    * Only looks the file up and never creates it. It returns null when the context, the directory
    * or the file is missing, or when checking throws.
    */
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

   /**
    * Works on bytes in the platform default charset. Any character outside the range 32 to 126
    * fails, including tab and newline. Non-ASCII characters encode to bytes of 128 or more, which
    * are negative as Java bytes and so fall under the <= 31 test. An empty string gives true.
    */
   public static boolean isPrintableAscii(String value) {
      for (byte b : value.getBytes()) {
         if (b <= 31 || b >= 127) {
            return false;
         }
      }
      return true;
   }

   /**
    * Gives the same output as sha1Hex: null for blank input, otherwise 40 lowercase hex characters
    * of the UTF-8 SHA-1.
    */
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

   /**
    * Output is a 4-byte length prefix followed by the gzip bytes, encoded as URL-safe Base64.
    * Without NO_WRAP, Android's encoder inserts line breaks and keeps '=' padding. The prefix
    * holds value.length(), the character count, which differs from the UTF-8 byte count for
    * non-ASCII text. Any exception returns "".
    */
   public static String gzipBase64(String value) {
      try {
         // Little-endian length prefix followed by the gzip data
         byte[] lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value.length()).array();
         ByteArrayOutputStream output = new ByteArrayOutputStream(value.length());
         GZIPOutputStream gzip = new GZIPOutputStream(output);
         gzip.write(value.getBytes("UTF-8"));
         // Closing the gzip stream writes its trailer, so this has to happen before toByteArray is
         // read.
         gzip.close();
         output.close();
         byte[] result = new byte[output.toByteArray().length + 4];
         System.arraycopy(lengthBytes, 0, result, 0, 4);
         System.arraycopy(output.toByteArray(), 0, result, 4, output.toByteArray().length);
         return Base64.encodeToString(result, Base64.URL_SAFE);
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * The cast to T is erased at runtime, so any Throwable, checked ones included, is thrown
    * unchanged without having to be declared. The RuntimeException return type only lets callers
    * write "throw rethrow(t)" so the compiler sees the path end.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
