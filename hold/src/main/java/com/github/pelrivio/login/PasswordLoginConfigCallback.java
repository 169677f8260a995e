package com.github.pelrivio.login;

import galbedex.lib.net.callback.Callback;
import galbedex.lib.net.callback.CallbackDefaults;

import retrofit2.r;

public final class PasswordLoginConfigCallback implements Callback {
    public final LoginByPasswordViewModel viewModel;

    public PasswordLoginConfigCallback(LoginByPasswordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onCallback() {
        LoginByPasswordViewModel.LoginPasswordCallback.notifyLoginSuccess(viewModel);
    }

    @Override
    public void onOriginResponse(r response) {
        CallbackDefaults.onOriginResponse(this, response);
    }
}
