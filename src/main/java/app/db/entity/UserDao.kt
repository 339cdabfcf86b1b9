package app.db.entity

import io.reactivex.Completable

/**
 * The `user` table, see UserDaoImpl; the type of AppDatabases.userDao.
 */
interface UserDao {
    fun insert(user: UserEntity): Completable
}
