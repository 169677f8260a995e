package galbedex.lib.entity

/**
 * Goods list as data; an empty or missing list counts as a failure for the caller.
 */
class GoodsResp : Resp() {
    /**
     * The Goods in this list carry the client-side checked state.
     */
    var data: MutableList<Goods>? = null
}
