/*
 * View contract for showing a bitmap and toggling a loading indicator.
 */
package original.question

import android.graphics.Bitmap
import app.ui.mvp.MvpView

interface OriginalQuestionCallback : MvpView {
    fun showImage(bitmap: Bitmap)
    fun setLoading(loading: Boolean)
}
