/*
 * Runs once when the process starts: keeps a static handle to the Application and opens one
 * greenDAO session on the "dtk-db" database, which the rest of the app reaches through
 * getApp().getDaoSession(), then starts NetworkServe.
 */
package top.a5niu.dtk;

import android.app.Application;
import android.content.Intent;

import top.a5niu.dtk.greendao.DaoMaster;
import top.a5niu.dtk.greendao.DaoSession;
import top.a5niu.dtk.server.NetworkServe;

/**
 * The Application: opens the app's database and starts the network watch.
 */
public class MyApp extends Application {
    private static MyApp app;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // getApp() returns null until this assignment has run.
        app = this;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "dtk-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        startService(new Intent(this, NetworkServe.class));
    }

    public static MyApp getApp() {
        return app;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
