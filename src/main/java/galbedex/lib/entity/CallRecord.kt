package galbedex.lib.entity

/**
 * One call; duration is in seconds (0 or less means not connected), time in epoch ms.
 */
class CallRecord {
    var callerId: String? = null
    var calledId: String? = null
    var callerUsername: String? = null
    var calledUsername: String? = null
    /**
     * Nullable: a missing duration differs from 0, which means not connected.
     */
    var duration: Int? = null
    var time: Long? = null
}
