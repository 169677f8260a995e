package com.github.commons.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context; init also starts the activity stack of {@link ActivityHolder}.
 */
public final class AppContextHolder {
	private static final AppContextHolder INSTANCE = new AppContextHolder();
	private Context context;

	private AppContextHolder() {}

	public static AppContextHolder getInstance() {
		return INSTANCE;
	}

	/**
	 * Call once, from the Application. Each call registers ActivityHolder again, and it then gets
	 * every lifecycle event once per registration.
	 */
	public static void init(Application application) {
		INSTANCE.context = application;
		application.registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
	}

	public Context getContext() {
		// Null until init has run.
		return context;
	}
}
