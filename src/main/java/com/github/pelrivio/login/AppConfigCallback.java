/*
 * Callback that reports completion by invoking its Function1 with true, and passes the raw
 * Retrofit response on to CallbackDefaults.onOriginResponse.
 */
package com.github.pelrivio.login;

import kotlin.jvm.functions.Function1;

import galbedex.lib.net.callback.Callback;
import galbedex.lib.net.callback.CallbackDefaults;

import retrofit2.Response;

public final class AppConfigCallback implements Callback {
    public final Function1 callback;

    public AppConfigCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onCallback() {
        callback.invoke(true);
    }

    @Override
    public void onOriginResponse(Response response) {
        CallbackDefaults.onOriginResponse(this, response);
    }
}
