/*
 * Sends an HTTP GET through the configured HttpApi, either asynchronously with enqueue or blocking
 * with execute. Both call prepare first and use the header endpoint only when config.headers has
 * at least one entry. The setters store config, url and converter and return this for chaining.
 */
package com.github.jalvovia;

import androidx.annotation.NonNull;

import com.github.jalvovia.callback.ResponseCallback;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * @describe:实现get请求
 */
public class GetRequest<T> extends BaseRequest<T> {

    @Override
    public Disposable enqueue(ResponseCallback<T> callback) {
        prepare(url, config);
        // A null map and an empty map both fall back to the plain get endpoint.
        if (config.headers != null && !config.headers.isEmpty()) {
            return subscribe(config.apiService.getWithHeaders(url, config.headers), callback);
        }else {
            return subscribe(config.apiService.get(url), callback);
        }
    }

    @Override
    public HttpResult<T> execute() {
        prepare(url, config);
        if (config.headers != null && !config.headers.isEmpty()) {
            return executeCall(config.apiService.getSyncWithHeaders(url, config.headers));
        }else {
            return executeCall(config.apiService.getSync(url));
        }
    }

    public GetRequest<T> configuration(@NonNull RequestConfig configuration) {
        this.config = configuration;
        return this;
    }

    /**
     * @param url 请求地址
     * @return Builder
     */
    public GetRequest<T> url(@NonNull String url) {
        this.url = url;
        return this;
    }

    public GetRequest<T> converter(@NonNull Converter<ResponseBody, T> converter) {
        this.converter = converter;
        return this;
    }


}
