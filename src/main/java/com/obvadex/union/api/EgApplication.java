/*
 * Creates the SDK plugin at process start, before any Activity calls into EgSDK.
 */
package com.obvadex.union.api;

import android.app.Application;

public class EgApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EgSDK.onApplicationCreate(this);
    }
}
