package app.solution.teacher

import app.common.util.getSolutionService
import app.common.util.CommonUtils
import app.db.entity.UserEntity
import app.login.store.LoginSession
import com.google.gson.Gson
import com.welsato.h.model_user.proto.Model_User
import com.welsato.h.user.proto.PB_User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The signed-in user's profile: kept in memory and in the account store, so it survives a restart.
 * Before any user is stored it is an empty user whose id is the session's user id.
 */
object GradeRepository {
    private const val KEY_USER = "key_current_user"
    private val gson = Gson()

    @Volatile
    private var cached: UserEntity? = null

    var currentUser: UserEntity
        get() = cached ?: load().also { cached = it }
        set(value) {
            cached = value
        }

    private fun load(): UserEntity {
        val json = LoginSession.getSp().getString(KEY_USER, null)
        val stored = if (json.isNullOrEmpty()) null else gson.fromJson(json, UserEntity::class.java)
        return stored ?: UserEntity(userId = LoginSession.getUserId())
    }

    fun currentUserId(): Long = LoginSession.getUserId()

    /** Makes [user] the current user and stores it. */
    fun saveUser(user: UserEntity?) {
        user ?: return
        cached = user
        LoginSession.getSp().putString(KEY_USER, gson.toJson(user))
    }

    /** Copies the fields set in [field] onto the current user of [userId]. */
    fun updateUser(field: UserEntity, userId: Long) {
        val user = currentUser
        if (user.userId != 0L && userId != 0L && user.userId != userId) return
        field.nickName?.let { user.nickName = it }
        field.avatar?.let { user.avatar = it }
        field.intro?.let { user.intro = it }
        field.grade?.let { user.grade = it }
        field.stuClass?.let { user.stuClass = it }
        field.stuBoard?.let { user.stuBoard = it }
        if (field.gender != 0) user.gender = field.gender
        if (field.role != 0) user.role = field.role
        currentUser = user
    }

    /** Takes the profile the user service answered with as the current user. */
    fun updateFrom(info: Model_User.UserInfo?) {
        info ?: return
        val user = currentUser
        user.userId = info.userId
        info.nickName?.let { user.nickName = it }
        info.icon?.let { user.avatar = it }
        info.intro?.let { user.intro = it }
        info.mobile?.let { user.phone = it }
        user.gender = info.gender
        user.role = info.role
        if (info.grade != 0) user.grade = info.grade
        saveUser(user)
    }

    /**
     * Saves the fields set in [field] (name, avatar, gender, intro, grade) to the user service; on
     * success the current user takes them.
     */
    fun saveUser(field: UserEntity, onSuccess: Consumer<in PB_User.SaveUserResp>?, onError: Consumer<in Throwable>?): Disposable {
        val info = Model_User.UserInfo().apply {
            userId = currentUserId()
            nickName = field.nickName
            icon = field.avatar
            intro = field.intro
            gender = field.gender
            grade = field.grade ?: 0
        }
        val req = PB_User.SaveUserReq().apply { userInfo = info }
        return getSolutionService().saveUser(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { resp ->
                if (resp.baseResp?.error?.code == 0) {
                    updateUser(field, info.userId)
                    saveUser(currentUser)
                }
            }
            .subscribe(onSuccess ?: Consumer { }, onError ?: Consumer { })
    }

    /** A new sign-in: the stored profile belonged to the previous user, so it is loaded again. */
    fun onUserLogin() {
        cached = UserEntity(userId = LoginSession.getUserId())
        LoginSession.getSp().putString(KEY_USER, gson.toJson(cached))
        refresh()
    }

    /** Loads the current user's profile from the user service. */
    fun refresh() {
        val userId = currentUserId()
        if (userId == 0L) return
        val req = PB_User.LoadUserReq().apply { this.userId = userId }
        getSolutionService().loadUser(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp -> if (resp.baseResp?.error?.code == 0) updateFrom(resp.userInfo) }, { })
    }

    /** Forgets the user (logout). */
    fun clearCache() {
        cached = UserEntity()
        LoginSession.getSp().remove(KEY_USER)
    }
}
