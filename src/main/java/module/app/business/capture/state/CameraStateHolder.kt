package module.app.business.capture.state

import androidx.lifecycle.MutableLiveData

/**
 * The camera view's last reported state, observable by the capture screen.
 */
class CameraStateHolder {
    val state = MutableLiveData<Int>()

    fun updateState(newState: Int) {
        state.postValue(newState)
    }
}
