/*
 * Callback that reports only whether an operation succeeded.
 */
package galbedex.lib.net.callback

interface ResultCallback : BaseRespCallback {

    fun onResult(success: Boolean)

}
