/*
 * Converter that returns the whole response body as text; ResponseBody.string() reads the body to
 * its end and closes it.
 */
package com.github.jalvovia.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * @describe:响应体转为String
 */
public class StringConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
