/*
 * Turns on disk caching of Realtime Database data once, when the app starts.
 */
package com.tech.isikole;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class MainTestSaveOffline extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }
}
