/*
 * A FrameLayout that fronts one WebView kept in a public field, forwarding most queries and
 * setters to it instead of acting on the container itself. Many getters check the web view for
 * null and fall back to null, 0, false or 1, while some forwards (scrolling, scale, background,
 * long-click) call it directly and need it set. Features of InnerWebView (monitor config, stat
 * info, request interception, compat client getters) are reached only after an instanceof check.
 * Detaching pauses the web view and turns JavaScript off, and reattaching undoes both; the two
 * flags below carry that state between the calls. The scrollbar compute methods reach the web
 * view's protected counterparts through reflection.
 */
package web.view.wrapper;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.autofill.AutofillValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.textclassifier.TextClassifier;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cashier.flow.CashierUtils;

import com.bytedance.bytewebview.InnerWebView;

import java.lang.reflect.Method;

import web.view.wrapper.monitor.MonitorConfig;
import web.view.wrapper.monitor.PageLoadInfo;

public class WebViewContainer extends FrameLayout implements ScrollListener, TouchHandler, View.OnLayoutChangeListener {
  /**
   * The wrapped view that every forward targets. When it is null the guarded getters return
   * defaults, but the unguarded forwards throw.
   */
  public WebView webView;
  /**
   * Set by onDetachedFromWindow only when a web view exists, and cleared by onAttachedToWindow
   * once it has resumed. Being public, outside code can also set it, which makes the next attach
   * resume the web view.
   */
  public boolean pausedOnDetach;
  /**
   * Starts true, so a reattach after a detach that found no settings, or after the flag was set
   * externally, turns JavaScript on. Otherwise it holds the value captured at the last detach.
   */
  private boolean javaScriptEnabledBeforeDetach = true;

  /**
   * Protected, so instances come only from subclasses; it hands FrameLayout a null Context.
   */
  protected WebViewContainer() {
    super(null);
  }

  public WebView getWebView() {
    return webView;
  }

  @Override
  public void computeScroll() {
    // Reads the field once so the null check and the call use the same reference.
    WebView webView = this.webView;
    if (webView != null) {
      webView.computeScroll();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
    return super.requestFocus(direction, previouslyFocusedRect);
  }

  @Override
  public void scrollBy(int x, int y) {
    // Scrolls the web view, not the container, and has no null check, so the web view must be set;
    // scrollTo below works the same way.
    webView.scrollBy(x, y);
  }

  @Override
  public void scrollTo(int x, int y) {
    webView.scrollTo(x, y);
  }

  @Override
  public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  @Override
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    return super.onKeyMultiple(keyCode, repeatCount, event);
  }

  @Override
  public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
    return super.requestChildRectangleOnScreen(child, rectangle, immediate);
  }

  @Override
  public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    // Sizes come from the new and old bounds. For example, left 0 and right 1080 give width 1080,
    // and top 200 and bottom 1800 give height 1600.
    int height = bottom - top;
    int width = right - left;
    int oldHeight = oldBottom - oldTop;
    int oldWidth = oldRight - oldLeft;
    // Only a size change counts; a move that keeps width and height but shifts the offsets leaves
    // the web view's params untouched.
    if (oldHeight != height || oldWidth != width) {
      WebView webView = getWebView();
      if (webView != null) {
        // Reuses the web view's existing params and passes them back through setLayoutParams,
        // which requests a new layout. A web view with no params yet is left as it is.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.width = width;
          layoutParams.height = height;
          webView.setLayoutParams(layoutParams);
        }
      }
    }
  }

  /**
   * The ScrollListener callbacks here do nothing.
   */
  @Override
  public void onOverScrollUpdate(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

  }

  @Override
  public void onScrollUpdate(int l, int t, int oldl, int oldt) {

  }

  @Override
  public void onDrawOverlay(Canvas canvas) {

  }

  /**
   * The TouchHandler hooks each return false, reporting that the event was not handled here.
   */
  @Override
  public boolean onInterceptTouch(MotionEvent ev) {
    return false;
  }

  @Override
  public boolean onTouchForward(MotionEvent ev) {
    return false;
  }

  @Override
  public boolean onTouchPassThrough(MotionEvent ev) {
    return false;
  }

  @Override
  public boolean canScrollHorizontally(int target) {
    // Answers from the web view's content, not the container's, and needs the web view set; the
    // vertical variant and the scale getters below behave the same way.
    return webView.canScrollHorizontally(target);
  }

  @Override
  public boolean canScrollVertically(int target) {
    return webView.canScrollVertically(target);
  }

  @Override
  public float getScaleX() {
    return webView.getScaleX();
  }

  @Override
  public float getScaleY() {
    return webView.getScaleY();
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
  }

  public SslCertificate getCertificate() {
    // From here the getters return null when no web view is set, or 0 for numeric values.
    return webView != null ? webView.getCertificate() : null;
  }

  public int getContentHeight() {
    return webView != null ? webView.getContentHeight() : 0;
  }

  public Bitmap getFavicon() {
    return webView != null ? webView.getFavicon() : null;
  }

  public HitTestResult getHitTestResult() {
    // Builds a new wrapper on every call, so two calls never return the same object.
    return webView != null ? new HitTestResult(webView.getHitTestResult()) : null;
  }

  public MonitorConfig getMonitorConfig() {
    // instanceof is also false for null, so this returns null both without a web view and for a
    // plain WebView.
    if (webView instanceof InnerWebView) {
      return ((InnerWebView)webView).getMonitorConfig();
    }
    return null;
  }

  public String getOriginalUrl() {
    return webView != null ? webView.getOriginalUrl() : null;
  }

  public int getProgress() {
    return webView != null ? webView.getProgress() : 0;
  }

  public boolean getRendererPriorityWaivedWhenNotVisible() {
    return webView != null ? webView.getRendererPriorityWaivedWhenNotVisible() : false;
  }

  public int getRendererRequestedPriority() {
    return webView != null ? webView.getRendererRequestedPriority() : 0;
  }

  public float getScale() {
    // Falls back to 1, meaning unscaled, rather than 0 when no web view is set.
    return webView != null ? webView.getScale() : 1;
  }

  public PageLoadInfo getStatInfo() {
    if (webView instanceof InnerWebView) {
      return ((InnerWebView)webView).getStatInfo();
    }
    return null;
  }

  public TextClassifier getTextClassifier() {
    return webView != null ? webView.getTextClassifier() : null;
  }

  public String getTitle() {
    return webView != null ? webView.getTitle() : null;
  }

  public String getUrl() {
    return webView != null ? webView.getUrl() : null;
  }

  public int getWebScrollX() {
    // Reports the web view's scroll offset; the container's own inherited getScrollX is a separate
    // value.
    return webView != null ? webView.getScrollX() : 0;
  }

  public int getWebScrollY() {
    return webView != null ? webView.getScrollY() : 0;
  }

  public WebChromeClient getInnerWebChromeClient() {
    if (webView == null) {
      return null;
    }
    // Lookup order: the InnerWebView compat getter, then the platform getter on API 26 and up
    // (where it exists), then the field recorded by setInnerWebChromeClient. The last one only
    // reflects what a caller stored, not what the web view holds.
    if (webView instanceof InnerWebView) {
      return ((InnerWebView) webView).getWebChromeClientCompat();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return webView.getWebChromeClient();
    }
    return webChromeClient;
  }

  public WebViewClient getInnerWebViewClient() {
    if (webView == null) {
      return null;
    }
    // Same three-step lookup as getInnerWebChromeClient, using the WebViewClient field as the last
    // resort.
    if (webView instanceof InnerWebView) {
      return ((InnerWebView) webView).getWebViewClientCompat();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return webView.getWebViewClient();
    }
    return webViewClient;
  }

  public WebSettingsWrapper getSettings() {
    // The wrapper is built lazily on the first call that finds settings and cached after that, so
    // later calls return it even if the webView field has since been replaced.
    if (settings != null) {
      return settings;
    }
    if (webView != null && webView.getSettings() != null) {
      return settings = new WebSettingsWrapper(webView.getSettings());
    }
    return null;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The flag is only set in onDetachedFromWindow when a view existed, so webView is expected to
    // be non-null here. JavaScript is restored after reattach to its setting from before the
    // detach.
    if (pausedOnDetach) {
      WebView webView = this.webView;
      // Resumes before JavaScript is restored, mirroring the pause-then-disable order in
      // onDetachedFromWindow.
      webView.onResume();
      if (webView.getSettings() != null) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabledBeforeDetach);
      }
      // Clearing the flag keeps a repeated attach without a detach in between from resuming again.
      pausedOnDetach = false;
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pauses and disables JavaScript only when a web view exists; without one the flag stays false
    // and the next attach does nothing.
    if (this.webView != null) {
      WebView webView = this.webView;
      webView.onPause();
      if (webView.getSettings() != null) {
        WebSettings settings = webView.getSettings();
        // The current setting must be read before it is turned off; reading it afterwards would
        // always record false and leave JavaScript off after reattach.
        javaScriptEnabledBeforeDetach = settings.getJavaScriptEnabled();
        settings.setJavaScriptEnabled(false);
      }
      // Set even when settings were null, so the next attach still resumes the web view.
      pausedOnDetach = true;
    }
  }


  @Override
  public int computeHorizontalScrollExtent() {
    try {
      // The compute methods are protected on View, so the method is looked up on the web view and
      // made accessible before it is invoked. Any exception from the lookup, setAccessible or
      // invoke is caught.
      Method method = CashierUtils.findMethod(webView, "computeHorizontalScrollExtent", new Class[0]);
      method.setAccessible(true);
      // invoke returns an Object; the cast unboxes it to int.
      return (int)method.invoke(this.webView);
    } catch (Exception e) {
      e.printStackTrace();
      // -1 marks failure. The five compute methods below use the same lookup and the same
      // fallback, differing only in the method name.
      return -1;
    }
  }

  @Override
  public int computeHorizontalScrollOffset() {
    try {
      Method method = CashierUtils.findMethod(webView, "computeHorizontalScrollOffset", new Class[0]);
      method.setAccessible(true);
      return (int)method.invoke(this.webView);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  @Override
  public int computeHorizontalScrollRange() {
    try {
      Method method = CashierUtils.findMethod(webView, "computeHorizontalScrollRange", new Class[0]);
      method.setAccessible(true);
      return (int)method.invoke(this.webView);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  @Override
  public int computeVerticalScrollExtent() {
    try {
      Method method = CashierUtils.findMethod(webView, "computeVerticalScrollExtent", new Class[0]);
      method.setAccessible(true);
      return (int)method.invoke(this.webView);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  @Override
  public int computeVerticalScrollOffset() {
    try {
      Method method = CashierUtils.findMethod(webView, "computeVerticalScrollOffset", new Class[0]);
      method.setAccessible(true);
      return (int)method.invoke(this.webView);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  @Override
  public int computeVerticalScrollRange() {
    try {
      // As in the other five, the value comes from the web view rather than from the container's
      // own scroll state.
      Method method = CashierUtils.findMethod(webView, "computeVerticalScrollRange", new Class[0]);
      method.setAccessible(true);
      return (int)method.invoke(this.webView);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  public void setInnerWebChromeClient(WebChromeClient client) {
    // Only records the client; nothing is installed on the web view. getInnerWebChromeClient reads
    // this field back only for plain WebViews below API 26.
    this.webChromeClient = client;
  }

  public void setInnerWebViewClient(WebViewClient client) {
    // Likewise only stored, for getInnerWebViewClient's fallback path.
    this.webViewClient = client;
  }

  /**
   * Public, so these can also be written directly, skipping the setters above.
   */
  public WebChromeClient webChromeClient;
  public WebViewClient webViewClient;
  /**
   * Cache filled by getSettings; it stays null until a web view with settings has been seen.
   */
  public WebSettingsWrapper settings;

  @Override
  public void onStartTemporaryDetach() {
    super.onStartTemporaryDetach();
  }

  @Override
  public void onFinishTemporaryDetach() {
    super.onFinishTemporaryDetach();
  }

  /**
   * Wrapper type that getHitTestResult returns.
   */
  public static class HitTestResult {

    public HitTestResult(WebView.HitTestResult hitTestResult) {
    }
  }

  /**
   * An interface with no methods, accepted by setPictureListener.
   */
  @Deprecated
  public interface PictureListener {

  }

  /**
   * An interface with no methods, accepted by setFindListener.
   */
  public interface FindListener {

  }

  @Override
  public boolean onGenericMotionEvent(MotionEvent event) {
    return super.onGenericMotionEvent(event);
  }

  @Override
  public boolean onHoverEvent(MotionEvent event) {
    return super.onHoverEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
  }

  @Override
  public boolean onTrackballEvent(MotionEvent event) {
    return super.onTrackballEvent(event);
  }

  @Override
  public View findFocus() {
    return super.findFocus();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  @Override
  public Handler getHandler() {
    return super.getHandler();
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
  }

  @Override
  public void setLayerType(int layerType, Paint paint) {
    super.setLayerType(layerType, paint);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public CharSequence getAccessibilityClassName() {
    return super.getAccessibilityClassName();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public AccessibilityNodeProvider getAccessibilityNodeProvider() {
    return super.getAccessibilityNodeProvider();
  }

  @Override
  public boolean onDragEvent(DragEvent event) {
    return super.onDragEvent(event);
  }

  @Override
  public boolean performLongClick() {
    return super.performLongClick();
  }

  @Override
  public void onProvideVirtualStructure(ViewStructure structure) {
    super.onProvideVirtualStructure(structure);
  }

  @Override
  public boolean shouldDelayChildPressedState() {
    return super.shouldDelayChildPressedState();
  }

  @Override
  public void setLayoutParams(ViewGroup.LayoutParams params) {
    super.setLayoutParams(params);
    if (webView != null) {
      // The container takes the caller's params, while the web view is given new FrameLayout
      // params of MATCH_PARENT in both directions. Whatever params the web view had before are
      // replaced, so it fills the container.
      webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    // Returns false without consulting the web view.
    return false;
  }

  @Override
  public void onProvideAutofillVirtualStructure(ViewStructure structure, int flags) {
    super.onProvideAutofillVirtualStructure(structure, flags);
  }

  @Override
  public void setOnLongClickListener(OnLongClickListener l) {
    // The listener goes to the web view, not the container, and the web view must be set.
    webView.setOnLongClickListener(l);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    return super.onCreateInputConnection(outAttrs);
  }

  @Override
  public void autofill(SparseArray<AutofillValue> values) {
    super.autofill(values);
  }

  @Override
  public void setBackgroundColor(int color) {
    // Only the web view's background changes; the container keeps its own, and the web view must
    // be set.
    webView.setBackgroundColor(color);
  }

  public void setCertificate(SslCertificate certificate) {
    if (webView != null) {
      webView.setCertificate(certificate);
    }
  }

  public void setDownloadListener(DownloadListener listener) {
    if (webView != null) {
      webView.setDownloadListener(listener);
    }
  }

  @Override
  public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
    // Scrollbar and overscroll settings from here on go to the web view only. They are skipped
    // when none is set, and the container's own state never changes because super is not called.
    if (webView != null) {
      webView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
    }
  }

  @Deprecated
  public void setHorizontalScrollbarOverlay(boolean overlay) {
    if (webView != null) {
      webView.setHorizontalScrollbarOverlay(overlay);
    }
  }

  public void setInitialScale(int scaleInPercent) {
    if (webView != null) {
      webView.setInitialScale(scaleInPercent);
    }
  }

  public void setMapTrackballToArrowKeys(boolean map) {
    if (webView != null) {
      webView.setMapTrackballToArrowKeys(map);
    }
  }

  public void setNetworkAvailable(boolean networkUp) {
    if (webView != null) {
      webView.setNetworkAvailable(networkUp);
    }
  }

  @Override
  public void setOverScrollMode(int mode) {
    if (webView != null) {
      webView.setOverScrollMode(mode);
    }
  }

  @Override
  public void setScrollBarStyle(int style) {
    if (webView != null) {
      webView.setScrollBarStyle(style);
    }
  }

  public void setTextClassifier(TextClassifier textClassifier) {
    if (webView != null) {
      webView.setTextClassifier(textClassifier);
    }
  }

  @Override
  public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
    if (webView != null) {
      webView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }
  }

  @Deprecated
  public void setVerticalScrollbarOverlay(boolean overlay) {
    if (webView != null) {
      webView.setVerticalScrollbarOverlay(overlay);
    }
  }

  public void setEnableIntercept(boolean enable) {
    // Silently does nothing for a plain WebView or a null field.
    if (webView instanceof InnerWebView) {
      ((InnerWebView)webView).setEnableIntercept(enable);
    }
  }

  public void setFindListener(FindListener listener) {
    if (webView != null) {
      // The listener argument is never referenced. Each call instead registers a new anonymous
      // platform listener on the web view.
      webView.setFindListener(new WebView.FindListener() {
        @Override
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches,
            boolean isDoneCounting) {
          // Forwarding is not supported; fails if ever invoked.
          throw null;
        }
      });
    }
  }

  public void setMonitorConfig(MonitorConfig config) {
    // Guarded like setEnableIntercept; getMonitorConfig reads the value back from the same
    // InnerWebView.
    if (webView instanceof InnerWebView) {
      ((InnerWebView)webView).setMonitorConfig(config);
    }
  }

  public void setPictureListener(PictureListener listener) {
    if (webView != null) {
      // As with setFindListener, the argument is not referenced and a new anonymous platform
      // listener is registered each call.
      webView.setPictureListener(new WebView.PictureListener() {
        @Override
        public void onNewPicture(WebView view, Picture picture) {
          // Forwarding is not supported; fails if ever invoked.
          throw null;
        }
      });
    }
  }

  /**
   * Always returns null; getInnerWebChromeClient is the accessor that reaches the web view's
   * client.
   */
  public WebChromeClientWrapper getWebChromeClient() {
    return null;
  }

  /**
   * Always returns null; getInnerWebViewClient is the one that resolves the client.
   */
  public WebViewClientWrapper getWebViewClient() {
    return null;
  }

  /**
   * Ignores its argument: nothing is stored or passed to the web view.
   */
  public void setWebChromeClient(WebChromeClientWrapper webChromeClient) {

  }

  /**
   * Ignores its argument, like setWebChromeClient above.
   */
  public void setWebViewClient(WebViewClientWrapper webViewClient) {

  }
}
