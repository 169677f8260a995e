/*
 * Supplies RxJava transformers, one per reactive type, that apply a single thread policy through
 * compose(): subscription and disposal run on the io scheduler, and results are delivered on the
 * Android main thread. All five methods repeat the same chain, so a change to the policy has to be
 * made in each of them.
 */
package com.github.jalvovia.util;

import io.reactivex.CompletableTransformer;
import io.reactivex.FlowableTransformer;
import io.reactivex.MaybeTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {

    //Completable
    public static CompletableTransformer completableSchedulers() {
        // observeOn comes last, so only the emissions past this point move to the main thread; the
        // upstream work stays on io.
        return upstream -> upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Flowable
    public static <T> FlowableTransformer<T, T> flowableSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Maybe
    public static <T> MaybeTransformer<T, T> maybeSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Observable
    public static <T> ObservableTransformer<T, T> observableSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //Single
    public static <T> SingleTransformer<T, T> singleSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
