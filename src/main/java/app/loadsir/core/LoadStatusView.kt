/*
 * Wraps a shown status view with its type and resource provider, so onShow can look up children
 * and set a status image. setStatusImage picks an image only for EMPTY, taken from the provider's
 * resId. Every other type yields -1 and leaves the ImageView untouched. For example, EMPTY with
 * resId set loads that resource into the ImageView at viewId.
 */
package app.loadsir.core

import android.view.View
import android.widget.ImageView
import app.loadsir.resource.EmptyViewProvider
import app.loadsir.resource.ResourceProvider

class LoadStatusView internal constructor(private val view: View, private val loadStatusType: LoadStatusType, private val resourcePlaceHolder: ResourceProvider) {
    fun <T : View> findViewById(id: Int): T = view.findViewById<View>(id) as T

    fun setStatusImage(viewId: Int) {
        val resId = when {
            loadStatusType == LoadStatusType.EMPTY -> resourcePlaceHolder.resId
            loadStatusType == LoadStatusType.ERROR -> {
                (resourcePlaceHolder as EmptyViewProvider).errorResId
                // 错误类状态不设置图片
                -1
            }
            loadStatusType == LoadStatusType.NET_ERROR -> {
                (resourcePlaceHolder as EmptyViewProvider).netErrorResId
                -1
            }
            else -> -1
        }
        if (resId != -1) {
            (view.findViewById<View>(viewId) as ImageView).setImageResource(resId)
        }
    }
}
