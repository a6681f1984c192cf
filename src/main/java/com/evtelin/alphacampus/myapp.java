/*
 * Application subclass that initializes Firebase once at process start, before any activity is
 * created.
 */
package com.evtelin.alphacampus;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class myapp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this.getApplicationContext());
    }
}
