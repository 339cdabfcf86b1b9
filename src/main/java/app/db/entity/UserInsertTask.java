package app.db.entity;

import java.util.concurrent.Callable;

import p0.t.c;
import p0.v.a.f;

public class UserInsertTask implements Callable<Void> {
    public final UserDaoImpl userDao;
    public final UserEntity user;

    @Override
    public Void call() throws Exception {
        // database.k() is reached only after both binding and executing succeed. database.e() runs
        // in finally on every path, so a thrown exception skips k().
        userDao.database.c();
        try {
            c<UserEntity> adapter = userDao.insertAdapter;
            f stmt = adapter.a();
            try {
                adapter.a(stmt, user);
            } catch (Throwable t) {
                adapter.a(stmt);
                throw t;
            }
            // The statement from adapter.a() must be a p0.v.a.g.f, or this cast throws.
            p0.v.a.g.f insertStmt = (p0.v.a.g.f) stmt;
            try {
                insertStmt.a();
            } catch (Throwable t) {
                adapter.a(stmt);
                throw t;
            }
            // free the adapter's shared statement again
            if (insertStmt == adapter.c) {
                adapter.a.set(false);
            }
            userDao.database.k();
            return null;
        } finally {
            userDao.database.e();
        }
    }

    public UserInsertTask(UserDaoImpl userDao, UserEntity user) {
        this.userDao = userDao;
        this.user = user;
    }
}
