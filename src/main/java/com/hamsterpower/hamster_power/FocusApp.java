/* The application: attaches the process lifecycle owner before the first activity is created. */
package com.hamsterpower.hamster_power;

import android.app.Application;

import unnamed.wd;

public class FocusApp extends Application {
    public final wd processLifecycle = new wd();

    @Override
    public void onCreate() {
        super.onCreate();
        processLifecycle.attach(this);
    }
}
