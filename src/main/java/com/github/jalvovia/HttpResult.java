/*
 * Holds the outcome of a blocking request: the converted body, the raw response, any error and a
 * completion flag. It keeps the underlying Call so the request can be cancelled.
 */
package com.github.jalvovia;

import androidx.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @describe: 封装返回请求结果, 调用者自行解析处理response。
 */
public class HttpResult<T> {

    private final Call<ResponseBody> call;

    /**
     * 转换之后body
     */
    @Nullable
    public T body;

    /**
     * 响应
     */
    @Nullable
    public Response<ResponseBody> response;

    /**
     * 请求结果的异常。
     */
    @Nullable
    public Throwable error;

    /**
     * 是否已完成。
     */
    public boolean completed;

    public HttpResult(Call<ResponseBody> call) {
        this.call = call;
    }


    /**
     * 取消请求
     */
    public void cancel() {
        // Cancels only a call that has started executing and is not already cancelled. Before
        // execution starts, this method does nothing.
        if (call.isExecuted() && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * 如果已取消,则返回 true
     */
    public boolean isCanceled() {
        return call.isCanceled();
    }


}
