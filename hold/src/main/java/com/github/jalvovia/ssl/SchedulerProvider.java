package com.github.jalvovia.ssl;

import io.reactivex.f0;
import io.reactivex.h;
import io.reactivex.p;
import io.reactivex.p0;
import io.reactivex.w0.b_2;
import io.reactivex.x;

public class SchedulerProvider {

    //Completable
    public static h completableSchedulers() {
        return upstream -> upstream.J0(b_2.d()).d1(b_2.d()).n0(io.reactivex.q0.d.a_2.c());
    }

    //Flowable
    public static <T> p<T, T> flowableSchedulers() {
        return upstream -> upstream.j6(b_2.d()).Q7(b_2.d()).j4(io.reactivex.q0.d.a_2.c());
    }

    //Maybe
    public static <T> x<T, T> maybeSchedulers() {
        return upstream -> upstream.r1(b_2.d()).P1(b_2.d()).P0(io.reactivex.q0.d.a_2.c());
    }

    //Observable
    public static <T> f0<T, T> observableSchedulers() {
        return upstream -> upstream.H5(b_2.d()).l7(b_2.d()).Z3(io.reactivex.q0.d.a_2.c());
    }

    //Single
    public static <T> p0<T, T> singleSchedulers() {
        return upstream -> upstream.c1(b_2.d()).y1(b_2.d()).H0(io.reactivex.q0.d.a_2.c());
    }
}
