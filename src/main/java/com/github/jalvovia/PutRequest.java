/*
 * PUT request builder: url, config, converter and either form params or a JSON body are set by
 * chaining, then enqueue or execute picks one of three HttpApi methods by what was set. Both paths
 * rebuild the Retrofit service through prepare on each call.
 */
package com.github.jalvovia;

import androidx.annotation.NonNull;

import com.github.jalvovia.callback.ResponseCallback;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * @describe:实现put请求，可带表单参数或json请求体
 */
public class PutRequest<T> extends BaseRequest<T> {
    // 表单参数
    private Map<String, Object> params;
    // 请求体
    private RequestBody body;

    /**
     * A body takes precedence over form params; with neither the request has an empty body.
     */
    @Override
    public Disposable enqueue(ResponseCallback<T> callback) {
        prepare(url, config);
        // With both body and params set, only the body is sent and the params are ignored.
        if (body != null) {
            return subscribe(config.apiService.putBody(url, headers(), body), callback);
        } else if (params != null) {
            return subscribe(config.apiService.putForm(url, headers(), params), callback);
        }
        return subscribe(config.apiService.put(url, headers()), callback);
    }

    @Override
    public HttpResult<T> execute() {
        prepare(url, config);
        if (body != null) {
            return executeCall(config.apiService.putBodySync(url, headers(), body));
        } else if (params != null) {
            return executeCall(config.apiService.putFormSync(url, headers(), params));
        }
        return executeCall(config.apiService.putSync(url, headers()));
    }

    private Map<String, String> headers() {
        // Retrofit fails on a null @HeaderMap, so a missing header map becomes an empty one.
        return config.headers != null ? config.headers : Collections.emptyMap();
    }

    /**
     * The given config replaces the default one and is written to by prepare, which stores the
     * built Retrofit and service in it.
     */
    public PutRequest<T> configuration(@NonNull RequestConfig configuration) {
        this.config = configuration;
        return this;
    }

    public PutRequest<T> url(@NonNull String url) {
        this.url = url;
        return this;
    }

    public PutRequest<T> converter(@NonNull Converter<ResponseBody, T> converter) {
        this.converter = converter;
        return this;
    }

    /**
     * 设置表单参数
     */
    public PutRequest<T> params(@NonNull Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * 设置Json请求体。对应MediaType为 application/json
     */
    public PutRequest<T> body(@NonNull String json) {
        // The body is built when set; a later call replaces it.
        this.body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return this;
    }
}
