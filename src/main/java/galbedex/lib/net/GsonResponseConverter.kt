/*
 * Parses an HTTP response body into an object of the given class, using the gson instance from the
 * shared api.
 */
package galbedex.lib.net

import com.github.jalvovia.exception.ConvertException

import galbedex.lib.MKMP

import okhttp3.ResponseBody

import retrofit2.Converter

class GsonResponseConverter<T : Any>(private val cls: Class<T>) : Converter<ResponseBody, T> {

    @Throws(ConvertException::class)
    override fun convert(body: ResponseBody?): T? {
        // A null body fails conversion instead of returning null.
        if (body == null) {
            throw ConvertException("ResponseBody is null")
        }
        return try {
            MKMP.getInstance().api().gson().fromJson(body.string(), cls)
        } catch (e: Throwable) {
            // Any read or parse error is rethrown as ConvertException, keeping the original cause.
            throw ConvertException(e.message, e)
        }
    }
}
