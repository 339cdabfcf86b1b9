package app.solution.teacher

import app.db.entity.UserEntity
import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

/** The user row read from the local database becomes the current user. */
class LocalUserConsumer(private val userId: Long) : Consumer<UserEntity> {
    override fun accept(user: UserEntity) {
        Logger.d("account-UserRepository", "initData, local user loaded, userId: $userId")
        if (user.userId == userId) {
            GradeRepository.saveUser(user)
        }
    }
}

/** A failed local read is only logged; the remote load still runs. */
class LocalUserErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.e("account-UserRepository", "initData, local user failed: $error")
    }
}
