/*
 * Supplies monitoring tags for a Fresco image request. It returns true with tags only when the
 * caller object is a LabeledItem and extra2 is non-null. In every other case it returns false with
 * an empty map.
 */
package app.crash

import android.util.Pair
import app.image.monitor.ImageMonitor
import app.ui.label.LabeledItem
import com.bytedance.common.utility.Logger
import com.facebook.imagepipeline.request.ImageRequest
import org.json.JSONObject
import java.util.HashMap

class FrescoMonitorTagProvider : ImageMonitor.TagProvider {
    override fun provideTags(
        args: ImageRequest?,
        obj: Any?,
        extra1: String?,
        extra2: JSONObject?,
        isSuccess: Boolean
    ): Pair<Boolean, Map<String, Any>> {
        val map = HashMap<String, Any>()
        // Tags come from the LabeledItem: title becomes biz_tag and subtitle becomes scene_tag. A
        // null value is left out, so the map may be empty even when true is returned.
        if(obj is LabeledItem){
            if(extra2 != null){
                val bizTag = obj.title
                if(bizTag !=null ){
                    map["biz_tag"] = bizTag!!
                }
                val sceneTag = obj.subtitle
                if(sceneTag != null){
                    map["scene_tag"] = sceneTag!!
                }
                Logger.d("FrescoMonitor", "has map:$map")
                return Pair(true, map)
            }else{
                return Pair(false, map)
            }
        }else{
            return Pair(false, map)
        }
    }
}
