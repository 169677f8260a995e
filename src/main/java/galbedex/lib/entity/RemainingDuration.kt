/*
 * Holds a user's remaining minutes and anonymity flag, all nullable.
 */
package galbedex.lib.entity

class RemainingDuration {
    var userId: String? = null
    var minutes: Int? = null
    var canAnonymity: Boolean? = null
}
