/*
 * Turns ad SDK errors into readable text and flags some errors as not worth retrying. A background
 * thread fills a shared concurrent map from the table rows of an error-code web page.
 * describeError then looks in that map for any code contained in the error message. Until loading
 * finishes, or if it fails, only the raw code and message come back.
 */
package com.github.ad.tencent

import com.qq.e.comm.util.AdError
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.jsoup.Jsoup

/**
 * 描述错误码
 */
object ErrorUtil {

    /**
     * The key is a row's first cell text and the value is its second cell text. The map is written
     * by the loader thread and read from callers' threads.
     */
    private val errorCodes = ConcurrentHashMap<String, String>()

    fun describeError(err: AdError?): String {
        // A null error gives an empty string.
        if (err == null) return ""
        errorCodes.let {
            // The first entry whose key is a substring of the message wins. Iteration order is not
            // defined, so if two codes both appear, which one is reported can vary.
            it.entries.forEach { element ->
                if (err.errorMsg.contains(element.key)) {
                    return buildString {
                        append("code = ")
                        append(err.errorCode)
                        append("，")

                        append("subCode = ")
                        append(element.key)
                        append("，")

                        append("msg = ")
                        append(element.value)
                    }
                }
            }
        }

        return buildString {
            append("code = ")
            append(err.errorCode)
            append("，")

            append("msg = ")
            append(err.errorMsg)
        }
    }

    /**
     * 是否不能重试
     */
    fun isNonRetryableError(msg: String?): Boolean {
        // A null message is treated as retryable.
        if (msg == null) return false
        arrayOf(
                "102006",
                "100135",
                "100133",
                "106001",
                "107041",
                "112001",
                "107000"
        ).forEach {
            // This is a plain substring match, so a message containing any of these digit strings
            // anywhere counts.
            if (msg.contains(it)) return true
        }
        return false
    }

    /**
     * 加载错误码
     */
    fun loadErrorCodes() {
        // Returns at once; the map fills in later, asynchronously.
        thread {
            try {
                // If Jsoup is absent at runtime, the exception is swallowed and the map stays
                // empty.
                Class.forName("org.jsoup.Jsoup")
                Jsoup.connect("https://developers.adnet.qq.com/backend/error_code.html")
                        .get()
                        .select("table")
                        .select("tr")
                        .forEach { ele ->
                            ele.select("td").let {
                                // Header rows (no td cells) and rows with fewer than two td cells
                                // are skipped.
                                if (it.size >= 2) {
                                    // A repeated code overwrites the earlier row's text.
                                    errorCodes[it[0].text()] = it[1].text()
                                }
                            }
                        }
            } catch (ignore: Exception) {}
        }
    }
}
