package galbedex.lib.entity

/**
 * Latest known location; passed through without reading fields.
 */
class LatestLocation
