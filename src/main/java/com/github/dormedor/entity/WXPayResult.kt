/*
 * Event carrying only the error code of a WeChat pay response.
 */
package com.github.dormedor.entity

data class WXPayResult(val code: Int)
