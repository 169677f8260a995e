package galbedex.lib.entity

/**
 * Library start options; MMKV is initialised by the library unless turned off.
 */
class InitOption {
    /**
     * Set false when the host app initialises MMKV itself.
     */
    var autoInitMMKV: Boolean = true
}
