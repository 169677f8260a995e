package galbedex.lib.entity

/**
 * Bound couple; passed through without reading fields.
 */
class Couple
