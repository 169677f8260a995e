package com.github.commons.base.entity;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls onTick every period after a delay, on the timer's own thread or, if asked, on the main
 * thread.
 */
public abstract class IntervalTimer {
	private final boolean onMainThread;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Timer timer;

	public IntervalTimer(boolean onMainThread) {
		this.onMainThread = onMainThread;
	}

	public abstract void onTick();

	/**
	 * Starts anew: a timer already running is stopped first.
	 */
	public synchronized void start(long delay, long period) {
		// Stopping first leaves at most one Timer and drops ticks still queued on the main thread.
		stop();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Otherwise onTick runs on the Timer's thread, and a slow tick pushes back the
				// next one.
				if (onMainThread)
					mainHandler.post(IntervalTimer.this::onTick);
				else
					onTick();
			}
		}, delay, period);
	}

	public synchronized void stop() {
		if (timer != null) {
			// A cancelled Timer can't be scheduled again, so start makes a new one.
			timer.cancel();
			timer = null;
		}
		// Removes posted ticks not yet run, so none fires after stop when onMainThread is set.
		mainHandler.removeCallbacksAndMessages(null);
	}
}
