package galbedex.lib.entity

/**
 * Location options of the library.
 */
class LocationOption {
    /**
     * Default false: location keeps running after a successful fix.
     */
    var isAutoStopWhenSuccess: Boolean = false
}
