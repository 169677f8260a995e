package galbedex.lib.entity

/**
 * Server-side contact list as data.
 */
class ContactResp : Resp() {
    /**
     * A null list and an empty list are both possible here.
     */
    var data: MutableList<Contact>? = null
}
