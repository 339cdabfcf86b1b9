/*
 * Checks a captured bitmap for blur and publishes the outcome as a Boolean LiveData, on top of the
 * shared photo-search view model.
 */
package app.formula.result

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.util.asyncObserveMain
import app.itemsearch.request.BlurDetector
import app.photosearch.viewmodel.PhotoSearchViewModel
import app.submit.ui.UploadMode

class FormulaViewModel : PhotoSearchViewModel() {
    private val mutableResult = MutableLiveData<Boolean>()
    val result: LiveData<Boolean> = mutableResult

    /**
     * Sets the upload stage first, then runs blur detection. A detection error is reported as
     * false. The subscription goes into the inherited disposables.
     */
    fun recognize(bitmap: Bitmap) {
        submitState.setStage(UploadMode.EmSdk)
        val subscribe = BlurDetector().detectBlur(bitmap).asyncObserveMain().subscribe(
            { mutableResult.value = it }, { mutableResult.value = false })
        disposables.add(subscribe)
    }
}
