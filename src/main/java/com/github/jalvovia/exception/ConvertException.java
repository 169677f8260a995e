/*
 * IOException subtype for a response body that could not be converted, so IOException handlers
 * also receive it.
 */
package com.github.jalvovia.exception;

import java.io.IOException;

/**
 * @describe:响应体转换失败
 */
public class ConvertException extends IOException {

    public ConvertException(String message) {
        super(message);
    }

    public ConvertException(String message, Throwable cause) {
        super(message, cause);
    }
}
