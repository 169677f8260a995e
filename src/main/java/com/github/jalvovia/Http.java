/*
 * Entry point for building requests, and holder of library-wide state: a lazily created Gson, a
 * cached thread pool, and an RxJava global error handler. The error handler is installed once,
 * when the class is first loaded.
 */
package com.github.jalvovia;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Http构建请求入口
 */
public class Http {
    private static Gson gson;
    /**
     * A cached pool creates threads on demand and reuses idle ones. The field is package-visible.
     */
    static final ExecutorService executor = Executors.newCachedThreadPool();

    static {
        // 全局处理RxJava无法投递的异常
        RxJavaPlugins.setErrorHandler(t -> {
            // An UndeliverableException is unwrapped to its cause. If it has no cause, it is
            // wrapped in a plain Throwable, which matches none of the checks below and is
            // therefore logged.
            if (t instanceof UndeliverableException) {
                if (t.getCause() == null)
                    t = new Throwable(t);
                else t = t.getCause();
            }
            // IOException and InterruptedException are dropped without logging.
            if (t instanceof IOException) {
                return;
            }
            if (t instanceof InterruptedException) {
                return;
            }

            // These exception types are passed to the current thread's uncaught exception handler,
            // so they are not swallowed.
            if ((t instanceof NullPointerException) || (t instanceof IllegalArgumentException)) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                return;
            }
            if (t instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                return;
            }
            // Every other type is logged.
            Log.w("Http", "Undeliverable exception received", t);
        });
    }

    public static <T> DeleteRequest<T> newDeleteRequest() {
        return new DeleteRequest<>();
    }

    /**
     * The Class argument lets callers fix T without a type witness; for example,
     * newDeleteRequest(User.class) yields a DeleteRequest<User>.
     */
    public static <T> DeleteRequest<T> newDeleteRequest(Class<T> pojoClass) {
        return new DeleteRequest<>();
    }

    public static <T> GetRequest<T> newGetRequest() {
        return new GetRequest<>();
    }

    public static <T> GetRequest<T> newGetRequest(Class<T> pojoClass) {
        return new GetRequest<>();
    }

    public static <T> PutRequest<T> newPutRequest() {
        return new PutRequest<>();
    }

    public static <T> PutRequest<T> newPutRequest(Class<T> pojoClass) {
        return new PutRequest<>();
    }


    @NonNull
    public static Gson getGson() {
        // Created on first use unless setGson supplied an instance. After setGson(null), the next
        // call builds a default Gson again.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static void setGson(Gson gson) {
        Http.gson = gson;
    }
}
