// Stand-in for the passport (account) SDK's signed-in user model: the user id, session key and mobile
// that the sign-in answer carries.
package app.base.user.model

class UserEntity(
    var userId: Long = 0L,
    var sessionKey: String = "",
    var mobile: String = "",
)
