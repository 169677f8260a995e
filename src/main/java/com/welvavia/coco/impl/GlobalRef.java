package com.welvavia.coco.impl;

import android.content.Context;

/** The application context for the capture layer, set once by the engine. */
public class GlobalRef {
    public static Context applicationContext;

    public static void init(Context context) {
        // Keeps the application context instead of the one given, so an Activity passed here is
        // not held.
        applicationContext = context.getApplicationContext();
    }
}
