package app.db.entity;

import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;

public class UserInsertTask implements Callable<Void> {
    public final UserDaoImpl userDao;
    public final UserEntity user;

    @Override
    public Void call() throws Exception {
        // setTransactionSuccessful() is reached only after the insert succeeds. endTransaction()
        // runs in finally on every path, so a thrown exception rolls the insert back.
        userDao.database.beginTransaction();
        try {
            EntityInsertionAdapter<UserEntity> adapter = userDao.insertAdapter;
            // insert() binds the row on the adapter's shared statement, executes it and frees
            // the statement again.
            adapter.insert(user);
            userDao.database.setTransactionSuccessful();
            return null;
        } finally {
            userDao.database.endTransaction();
        }
    }

    public UserInsertTask(UserDaoImpl userDao, UserEntity user) {
        this.userDao = userDao;
        this.user = user;
    }
}
