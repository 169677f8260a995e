/*
 * Response envelope whose data is a single nullable string.
 */
package galbedex.lib.entity

class StringResp : Resp() {
    var data: String? = null
}
