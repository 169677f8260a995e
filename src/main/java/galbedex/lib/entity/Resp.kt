/*
 * Base response envelope; its checks compare code with 200 for success, 302 for an expired token
 * and 304 for an invalid one.
 */
package galbedex.lib.entity

open class Resp {

    var code: Int = 0

    var msg: String = ""

    val isSuccessful: Boolean
        get() = code == CODE_OK

    val isTokenExpired: Boolean
        get() = code == 302

    val isTokenInvalid: Boolean
        get() = code == 304

    companion object {
        const val CODE_OK = 200
    }
}
