package galbedex.lib.entity

/**
 * A contact with a display name and one phone number.
 */
class Contact {
    var name: String? = null
    /**
     * A contact holds a single number; null when the reply omits it.
     */
    var phone: String? = null
}
