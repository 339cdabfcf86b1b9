/*
 * Holds a photo path as observable LiveData, starting with no value.
 */
package app.account.photo.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PhotoPathViewModel : ViewModel() {
    val photoPath: MutableLiveData<String> = MutableLiveData()
}
