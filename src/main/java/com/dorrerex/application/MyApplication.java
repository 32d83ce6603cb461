/*
 * Application subclass whose startup only runs the base Application setup.
 */
package com.dorrerex.application;

import android.app.Application;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
