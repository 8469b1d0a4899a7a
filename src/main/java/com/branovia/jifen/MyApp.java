/*
 * Holds process-wide state: the Application instance, for code that needs a Context and has none
 * at hand, and a Session whose user field stands for the login state.
 */
package com.branovia.jifen;

import android.app.Application;
import android.content.Context;

import com.branovia.jifen.bean.User;

/**
 * The application: gives static access to its context and keeps the logged-in user in memory (null
 * while nobody is logged in).
 */
public class MyApp extends Application {

    private static MyApp instance;
    private static Session session = new Session();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Replaces the Session made at class load, so any user set before this point is dropped.
        session = new Session();
    }

    /**
     * Hands out the session rather than the Application: the SDK 35 framework declares a hidden
     * Context.getUser() returning a UserHandle, which a User-returning getUser() cannot override.
     */
    public static Session getInstance() {
        return session;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static class Session {

        private User user;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }
}
