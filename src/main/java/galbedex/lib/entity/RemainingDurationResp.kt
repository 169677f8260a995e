/*
 * Response envelope whose data carries a RemainingDuration, alongside code and msg.
 */
package galbedex.lib.entity

class RemainingDurationResp : Resp() {
    var data: RemainingDuration? = null
}
