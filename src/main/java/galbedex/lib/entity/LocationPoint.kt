package galbedex.lib.entity

/**
 * One recorded location; sent and received as Gson JSON.
 */
class LocationPoint
