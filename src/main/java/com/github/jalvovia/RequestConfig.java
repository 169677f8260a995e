/*
 * Settings a request reads: the Retrofit instance, headers, a retry flag, a timeout in whole
 * seconds, and the HttpApi service.
 */
package com.github.jalvovia;

import java.util.Map;

import retrofit2.Retrofit;

/**
 * @describe:配置
 */
public class RequestConfig {

    public Retrofit retrofit;
    public Map<String, String> headers;
    public boolean retryable;
    public int timeout;

    HttpApi apiService;


}
