/*
 * Signals success to a LoginByCodeViewModel: when the call completes, it sets a new Event wrapping
 * Unit on the view model's loginSuccess holder. The raw Retrofit response goes to
 * CallbackDefaults.
 */
package com.github.pelrivio.login;

import galbedex.lib.entity.Event;
import kotlin.Unit;

import galbedex.lib.net.callback.Callback;
import galbedex.lib.net.callback.CallbackDefaults;

import retrofit2.Response;

public final class CodeLoginConfigCallback implements Callback {
    public final LoginByCodeViewModel viewModel;

    public CodeLoginConfigCallback(LoginByCodeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onCallback() {
        viewModel.getLoginSuccess().setValue(new Event<>(Unit.INSTANCE));
    }

    @Override
    public void onOriginResponse(Response response) {
        CallbackDefaults.onOriginResponse(this, response);
    }
}
