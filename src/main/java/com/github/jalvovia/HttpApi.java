/*
 * Retrofit service behind the request classes, one method per HTTP verb and argument mix. Every
 * method takes the full address through @Url, which overrides the base URL; the Observable methods
 * feed the async path and the Call methods the sync path.
 */
package com.github.jalvovia;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * @describe:Retrofit接口定义，异步方法返回Observable，Sync方法返回Call
 */
public interface HttpApi {

    /**
     * Wrapping the body in Response lets a non-2xx reply arrive as a value with its status and
     * error body instead of as an Observable error.
     */
    @GET
    Observable<Response<ResponseBody>> get(@Url String url);

    @GET
    Observable<Response<ResponseBody>> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<ResponseBody> getSync(@Url String url);

    @GET
    Call<ResponseBody> getSyncWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    @PUT
    Observable<Response<ResponseBody>> put(@Url String url, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @PUT
    Observable<Response<ResponseBody>> putForm(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    /**
     * The RequestBody is sent as given, with its own media type.
     */
    @PUT
    Observable<Response<ResponseBody>> putBody(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Sync variants return a Call that BaseRequest.executeCall runs on the caller's thread.
     */
    @PUT
    Call<ResponseBody> putSync(@Url String url, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @PUT
    Call<ResponseBody> putFormSync(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> params);

    @PUT
    Call<ResponseBody> putBodySync(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @DELETE
    Observable<Response<ResponseBody>> delete(@Url String url);

    @DELETE
    Observable<Response<ResponseBody>> delete(@Url String url, @HeaderMap Map<String, String> headers);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<ResponseBody>> delete(@Url String url, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<ResponseBody>> delete(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @DELETE
    Observable<Response<ResponseBody>> deleteWithParams(@Url String url, @QueryMap Map<String, Object> params);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<ResponseBody>> deleteWithParamsAndBody(@Url String url, @QueryMap Map<String, Object> params, @Body RequestBody body);

    @DELETE
    Observable<Response<ResponseBody>> deleteWithHeadersAndParams(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

    @HTTP(method = "DELETE", hasBody = true)
    Observable<Response<ResponseBody>> deleteWithHeadersParamsAndBody(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Body RequestBody body);

    /**
     * The sync DELETE methods mirror the async ones with the same annotations, returning a Call
     * instead.
     */
    @DELETE
    Call<ResponseBody> deleteSync(@Url String url);

    @DELETE
    Call<ResponseBody> deleteSyncWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteSyncWithBody(@Url String url, @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteSyncWithHeadersAndBody(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @DELETE
    Call<ResponseBody> deleteSyncWithParams(@Url String url, @QueryMap Map<String, Object> params);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteSyncWithParamsAndBody(@Url String url, @QueryMap Map<String, Object> params, @Body RequestBody body);

    @DELETE
    Call<ResponseBody> deleteSyncWithHeadersAndParams(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteSyncWithHeadersParamsAndBody(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params, @Body RequestBody body);
}
