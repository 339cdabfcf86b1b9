/*
 * Handles a failed solution-teacher load: the profile page hides its loading state, shows its
 * network error view and logs the error.
 */
package account.avatar

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

internal class SolutionTeacherErrorCallback<T>(
    private val profile: PersonalProfileFragment
) : Consumer<T> {
    override fun accept(t: T) {
        profile.hideLoading()
        profile.showNetworkError()
        Logger.i("PersonalProfile", "getSolutionTeacher failed, show empty view, err=$t")
    }
}
