package galbedex.lib.entity

/**
 * Constellation reading; passed through without reading fields.
 */
class Constellation
