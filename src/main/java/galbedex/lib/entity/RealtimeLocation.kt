package galbedex.lib.entity

/**
 * Current location, sent as Gson JSON.
 */
class RealtimeLocation
