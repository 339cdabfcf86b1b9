package web.view.wrapper.detect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

/**
 * Stand-in for the web view monitor SDK's blank-screen detector: 1 when the drawn page is one
 * plain colour (blank), 0 when it shows something, -1 when it cannot be drawn.
 */
public final class WebViewState {

    private WebViewState() {
    }

    public static int getState(WebView webView) {
        if (webView == null || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return -1;
        }
        int w = Math.max(1, webView.getWidth() / 8);
        int h = Math.max(1, webView.getHeight() / 8);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(w / (float) webView.getWidth(), h / (float) webView.getHeight());
        webView.draw(canvas);
        int first = bitmap.getPixel(0, 0);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (bitmap.getPixel(x, y) != first) {
                    bitmap.recycle();
                    return 0;
                }
            }
        }
        bitmap.recycle();
        return 1;
    }
}
