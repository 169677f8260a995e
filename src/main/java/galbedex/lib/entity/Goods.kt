package galbedex.lib.entity

/**
 * A VIP goods item; checked is client-side selection state only.
 */
class Goods {
    var id: Int? = null
    var type: Int? = null
    var name: String? = null
    /**
     * Prices stay strings as the server sends them; nothing parses them here.
     */
    var nowPrice: String? = null
    var originPrice: String? = null
    var checked: Boolean = false
}
