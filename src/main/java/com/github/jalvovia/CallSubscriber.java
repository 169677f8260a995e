/*
 * Subscribes to a Retrofit response observable and reports its outcome to a ResponseCallback, with
 * an optional timeout counted in whole seconds on a main-looper Handler. When
 * configuration.timeout is positive, a TimeoutTask runs once per second and counts ticks. When the
 * count reaches the timeout, it disposes the subscription and reports a TimeoutException. Each
 * terminal path (response, error, completion) first calls clearTimeout, which nulls the shared
 * disposable field and removes the pending tick. Normally this means only one of timeout or result
 * reaches the callback.
 */
package com.github.jalvovia;

import android.os.Handler;
import android.os.Looper;

import com.github.jalvovia.callback.ResponseCallback;
import com.github.jalvovia.util.SchedulerProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

/**
 * @describe:{@link Observable}定期检查超时
 */
class CallSubscriber<T> {

    private final RequestConfig config;
    private Handler timer;
    private final ResponseCallback<T> callback;
    Disposable disposable;

    CallSubscriber(Observable<Response<ResponseBody>> observable, Converter<ResponseBody, T> converter, RequestConfig configuration, ResponseCallback<T> callback) {
        this.config = configuration;
        this.callback = callback;
        final Runnable runnable = new TimeoutTask();
        // A timeout of zero or less creates no Handler, so timer stays null; clearTimeout checks
        // for that.
        if (configuration.timeout > 0) {
            timer = new Handler(Looper.getMainLooper());
            timer.postDelayed(runnable, 1000);
        }
        // The same runnable instance is captured by all three lambdas, so removeCallbacks can find
        // and drop the exact tick that was posted.
        disposable = observable
                .compose(SchedulerProvider.<Response<ResponseBody>>observableSchedulers())
                .subscribe(response -> handleResponse(runnable, callback, converter, response),
                        error -> {
                            clearTimeout(runnable);
                            if (callback != null) {
                                callback.onError(error);
                            }
                        },
                        () -> clearTimeout(runnable));
    }

    /**
     * Example: with timeout 3, ticks at 1s and 2s give counts 1 and 2 and re-post. The tick at 3s
     * gives 3 < 3, which is false, so the request is disposed and timed out after about 3 seconds.
     */
    private class TimeoutTask implements Runnable {
        private int tickCount;

        @Override
        public void run() {
            // If disposable is already null when a tick runs, the else branch is taken immediately
            // and a timeout is still reported.
            if (disposable != null && ++tickCount < config.timeout) {
                timer.postDelayed(this, 1000);
            } else {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = null;
                if (callback != null) {
                    callback.onError(new TimeoutException("Http request timeout!"));
                }
            }
        }
    }

    /**
     * Nulling disposable before removing the tick marks the request as finished for the timeout
     * task.
     */
    private void clearTimeout(Runnable runnable) {
        disposable = null;
        if (timer != null) {
            timer.removeCallbacks(runnable);
        }
    }

    /**
     * body stays null for a non-2xx response or an empty body. Without a converter the raw
     * ResponseBody is passed as the body. errorBody() is passed in every case. If convert throws,
     * RxJava routes the exception to the error lambda, so callback.onError receives it.
     */
    private void handleResponse(final Runnable runnable, final ResponseCallback callback, Converter converter, final Response<ResponseBody> response) throws Exception {
        clearTimeout(runnable);
        if (callback != null) {
            Object body = null;
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    if (converter != null) {
                        body = converter.convert(responseBody);
                    } else {
                        body = responseBody;
                    }
                }
            }
            callback.onResponse(response, body, response.errorBody());
        }
    }

    private void handleError(final Runnable runnable, final ResponseCallback callback, Throwable error) throws Exception {
        clearTimeout(runnable);
        if (callback != null) {
            callback.onError(error);
        }
    }

    private void handleComplete(final Runnable runnable) throws Exception {
        clearTimeout(runnable);
    }

}
