package galbedex.lib.entity

/**
 * One page of a paged list.
 */
class MyPage<T> {
    /**
     * The list can be null as well as empty, so callers handle both.
     */
    var records: MutableList<T>? = null
}
