package base.livedata

import androidx.lifecycle.MutableLiveData

/** Hands the current value to the observers again (after it was changed in place). */
fun <T> MutableLiveData<T>.notifyObserver() {
    value = value
}
