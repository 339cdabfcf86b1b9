/*
 * On any render error, sets the shared failed flag and forwards the error to the renderer's
 * listener.
 */
package app.html

import app.math.atoms.ErrorListener
import kotlin.jvm.internal.Ref

class RenderErrorHandler(
    private val renderer: LatexHtmlRenderer ,
    private val failed: Ref.BooleanRef
) : ErrorListener {
    override fun onError(throwable: Throwable) {
        failed.element = true

        renderer.errorListener ?.onError(throwable)
    }

}
