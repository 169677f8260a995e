/*
 * Sends an HTTP DELETE through the configured HttpApi, either asynchronously with enqueue or
 * blocking with execute. Both methods call prepare first. They then add JSON headers when the json
 * flag is set. Finally they pick one of eight endpoints based on three checks: whether headers are
 * non-empty, whether params is set, and whether body is set. The builder setters store values and
 * return this for chaining. Of the body setters, whichever was called last decides both the body
 * and the json flag.
 */
package com.github.jalvovia;

import androidx.annotation.NonNull;

import com.github.jalvovia.callback.ResponseCallback;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * @describe:实现delete请求
 */
public class DeleteRequest<T> extends BaseRequest<T> {
    // 请求参数
    private Map<String, Object> params;
    // 请求体
    private RequestBody body;
    // 是否为json请求体
    private boolean json;

    /**
     * Example: jsonBody("{}") with no params and no prior headers. The json step adds two headers,
     * so the map is non-empty, params is null and body is set, which selects delete(url, headers,
     * body).
     */
    @Override
    public Disposable enqueue(ResponseCallback<T> callback) {
        prepare(url, config);
        // The JSON headers are written into config.headers itself, creating the map if it is
        // absent. They therefore remain on this RequestConfig for any later request that uses it.
        if (json) {
            if (config.headers == null) {
                config.headers = new HashMap<>();
            }
            config.headers.put("Content-Type", "application/json;charset=utf-8");
            config.headers.put("Accept", "application/json;");
        }

        // A null map and an empty map are treated alike and select the header-less endpoints.
        if (config.headers != null && !config.headers.isEmpty()) {
            if (params != null) {
                if (body != null) {
                    return subscribe(config.apiService.deleteWithHeadersParamsAndBody(url, config.headers, params, body), callback);
                } else {
                    return subscribe(config.apiService.deleteWithHeadersAndParams(url, config.headers, params), callback);
                }
            } else {
                if (body != null) {
                    return subscribe(config.apiService.delete(url, config.headers, body), callback);
                } else {
                    return subscribe(config.apiService.delete(url, config.headers), callback);
                }
            }
        } else {
            if (params != null) {
                if (body != null) {
                    return subscribe(config.apiService.deleteWithParamsAndBody(url, params, body), callback);
                } else {
                    return subscribe(config.apiService.deleteWithParams(url, params), callback);
                }
            } else {
                if (body != null) {
                    return subscribe(config.apiService.delete(url, body), callback);
                } else {
                    return subscribe(config.apiService.delete(url), callback);
                }
            }
        }
    }

    /**
     * Makes the same branch choice as enqueue, but calls the Sync endpoints and passes the
     * resulting call to executeCall to build the HttpResult.
     */
    @Override
    public HttpResult<T> execute() {
        prepare(url, config);
        if (json) {
            if (config.headers == null) {
                config.headers = new HashMap<>();
            }
            config.headers.put("Content-Type", "application/json;charset=utf-8");
            config.headers.put("Accept", "application/json;");
        }
        if (config.headers != null && !config.headers.isEmpty()) {
            if (params != null) {
                if (body != null) {
                    return executeCall(config.apiService.deleteSyncWithHeadersParamsAndBody(url, config.headers, params, body));
                } else {
                    return executeCall(config.apiService.deleteSyncWithHeadersAndParams(url, config.headers, params));
                }
            } else {
                if (body != null) {
                    return executeCall(config.apiService.deleteSyncWithHeadersAndBody(url, config.headers, body));
                } else {
                    return executeCall(config.apiService.deleteSyncWithHeaders(url, config.headers));
                }
            }
        } else {
            if (params != null) {
                if (body != null) {
                    return executeCall(config.apiService.deleteSyncWithParamsAndBody(url, params, body));
                } else {
                    return executeCall(config.apiService.deleteSyncWithParams(url, params));
                }
            } else {
                if (body != null) {
                    return executeCall(config.apiService.deleteSyncWithBody(url, body));
                } else {
                    return executeCall(config.apiService.deleteSync(url));
                }
            }
        }
    }

    /**
     * Replaces the whole config, so JSON headers added later are written into this object's
     * headers map.
     */
    public DeleteRequest<T> configuration(@NonNull RequestConfig configuration) {
        this.config = configuration;
        return this;
    }


    public DeleteRequest<T> url(@NonNull String url) {
        this.url = url;
        return this;
    }

    public DeleteRequest<T> converter(@NonNull Converter<ResponseBody, T> converter) {
        this.converter = converter;
        return this;
    }

    /**
     * 设置链接参数
     */
    public DeleteRequest<T> params(@NonNull Map<String, Object> params) {
        // Any non-null map, even an empty one, selects the WithParams endpoints.
        this.params = params;
        return this;
    }

    /**
     * 设置Body体
     */
    public DeleteRequest<T> body(@NonNull RequestBody body) {
        // A raw body clears json, so no Content-Type or Accept entries are added to the headers.
        this.body = body;
        json = false;
        return this;
    }

    /**
     * 设置String请求体。对应MediaType为 text/plain
     *
     * @param text String参数体
     */
    public DeleteRequest<T> textBody(@NonNull String text) {
        // Replaces any earlier body and clears the json flag, so a prior jsonBody adds no JSON
        // headers.
        this.body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), text);
        json = false;
        return this;
    }


    /**
     * 设置Json请求体。对应MediaType为 application/json
     *
     * @param text Json参数体
     */
    public DeleteRequest<T> jsonBody(@NonNull String text) {
        // Sets json so that enqueue and execute add the JSON Content-Type and Accept headers; a
        // later body or textBody call clears the flag again.
        this.body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), text);
        json = true;
        return this;
    }


}
