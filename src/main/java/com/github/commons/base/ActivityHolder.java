package com.github.commons.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in creation order, kept by activity lifecycle callbacks.
 */
public final class ActivityHolder implements Application.ActivityLifecycleCallbacks {
	private static final ActivityHolder INSTANCE = new ActivityHolder();
	private final List<Activity> activities = new ArrayList<>();
	/**
	 * Not under the lock; lifecycle callbacks set it on the main thread.
	 */
	private Activity currentActivity;

	private ActivityHolder() {}

	public static ActivityHolder getInstance() {
		return INSTANCE;
	}

	/**
	 * The activity last resumed, or null once it is destroyed.
	 */
	@Nullable
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * The newest live activity of the given class name, or null.
	 */
	@Nullable
	public synchronized Activity getActivity(String className) {
		// Walks from the end, so the newest match wins.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().getName().equals(className))
				return activities.get(i);
		}
		return null;
	}

	/**
	 * Finishes every live activity of the given class name.
	 */
	public synchronized void finishActivity(String className) {
		// Iterates a copy, so removals by onActivityDestroyed cannot disturb the loop.
		for (Activity activity : new ArrayList<>(activities)) {
			if (activity.getClass().getName().equals(className))
				activity.finish();
		}
	}

	@Override
	public synchronized void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		// Added on create and removed on destroy, so the list stays in creation order.
		activities.add(activity);
	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {
		// A paused or stopped activity stays current until another resumes or it is destroyed.
		currentActivity = activity;
	}

	@Override
	public synchronized void onActivityDestroyed(@NonNull Activity activity) {
		activities.remove(activity);
		// Cleared only if the destroyed one is still current; a newer resumed activity stays.
		if (currentActivity == activity)
			currentActivity = null;
	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
}
