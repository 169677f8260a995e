package com.github.jalvovia.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @describe:请求回调
 */
public interface ResponseCallback<T> {

    /**
     * 收到响应。body 为转换之后的响应体（非2xx时为null），errorBody 为非2xx时的响应体。
     */
    void onResponse(@NonNull Response<ResponseBody> response, @Nullable T body, @Nullable ResponseBody errorBody);

    /**
     * 请求、转换失败或超时
     */
    void onError(@NonNull Throwable t);
}
