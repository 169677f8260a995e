package galbedex.lib.entity

/**
 * Almanac of one day; the library passes it through without reading fields.
 */
class Almanac
