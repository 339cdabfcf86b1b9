/*
 * Exposed to page script through the JavascriptInterface annotation, getArea returns a JSON map of
 * four margins in dp. Only the top is measured, by converting the safe-area height from pixels;
 * bottom, left and right are always 0.
 */
package app.web.jsbridge

import android.webkit.JavascriptInterface
import com.bytedance.common.utility.Logger
import app.common.threads.GsonUtils
import app.base.BaseApplication
import app.util.DensityUtils

class JsAreaDataBridge {
    @JavascriptInterface
    fun getArea(): String {
        Logger.d("CommonJsAreaData", "text, testArea")
        val safeArea = hashMapOf<String, Int>()
        val heightPx = DensityUtils.getSafeAreaHeight(BaseApplication.getAppContext())
        val heightDp = DensityUtils.pxToDp(BaseApplication.getAppContext(), heightPx)
        Logger.i("CommonJsAreaData", "onGotSafetyArea, height:" + heightPx + ", heightDp:" + heightDp)
        safeArea["marginTop"] = heightDp
        safeArea["marginBottom"] = 0
        safeArea["marginLeft"] = 0
        safeArea["marginRight"] = 0
        val json: String = GsonUtils.toJson(safeArea)
        return json
    }
}
