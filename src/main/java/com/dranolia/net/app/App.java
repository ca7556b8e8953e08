/*
 * Application subclass whose onCreate only runs the inherited setup.
 */
package com.dranolia.net.app;

import android.app.Application;

public class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
    }

}
