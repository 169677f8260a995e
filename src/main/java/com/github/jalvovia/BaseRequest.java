/*
 * Base of the request builders: a subclass fills url, config and converter, calls prepare to get a
 * Retrofit service for the url's origin, then hands the Observable to subscribe or the Call to
 * executeCall. The config carries the built Retrofit and service, so prepare must run before
 * config.apiService is used.
 */
package com.github.jalvovia;

import com.github.jalvovia.callback.ResponseCallback;
import com.github.jalvovia.util.UrlEncoder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @describe:请求基类，子类设置url、配置和转换器，再以enqueue异步或execute同步发起请求
 */
public abstract class BaseRequest<T> {
    // 共用连接池和线程池，每个请求按配置派生
    private static final OkHttpClient client = new OkHttpClient();

    protected String url;
    protected RequestConfig config = new RequestConfig();
    protected Converter<ResponseBody, T> converter;

    /**
     * 异步请求，回调在主线程
     */
    public abstract Disposable enqueue(ResponseCallback<T> callback);

    /**
     * 同步请求
     */
    public abstract HttpResult<T> execute();

    /**
     * Builds the Retrofit service for the url's origin and stores it in the config.
     */
    protected void prepare(String url, RequestConfig config) {
        // Each request derives its client from the shared one, so pool and dispatcher are shared
        // while the retry flag follows this config.
        OkHttpClient.Builder builder = client.newBuilder().retryOnConnectionFailure(config.retryable);
        // Retrofit needs a base URL ending in a slash; the full url is passed again through @Url
        // on every call and replaces it.
        config.retrofit = new Retrofit.Builder()
                .baseUrl(UrlEncoder.getOrigin(url) + "/")
                .client(UrlEncoder.applySsl(false, builder).build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        config.apiService = config.retrofit.create(HttpApi.class);
    }

    protected Disposable subscribe(Observable<Response<ResponseBody>> observable, ResponseCallback<T> callback) {
        return new CallSubscriber<>(observable, converter, config, callback).disposable;
    }

    /**
     * Runs the call on the current thread; a transport or conversion failure is kept in error.
     */
    @SuppressWarnings("unchecked")
    protected HttpResult<T> executeCall(Call<ResponseBody> call) {
        HttpResult<T> result = new HttpResult<>(call);
        try {
            result.response = call.execute();
            ResponseBody body = result.response.body();
            if (result.response.isSuccessful() && body != null) {
                // A non-2xx response or a null body leaves body null while completed is still set;
                // without a converter the raw ResponseBody is returned, unchecked, as T.
                result.body = converter != null ? converter.convert(body) : (T) body;
            }
            result.completed = true;
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }
}
