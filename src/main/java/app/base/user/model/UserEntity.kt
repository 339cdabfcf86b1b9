package app.base.user.model

/**
 * The signed-in user that a sign-in answer carries: user id, session key and mobile.
 */
class UserEntity(
    var userId: Long = 0L,
    var sessionKey: String = "",
    var mobile: String = "",
)
