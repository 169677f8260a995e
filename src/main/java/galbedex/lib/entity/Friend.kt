package galbedex.lib.entity

/**
 * Location-sharing friend; passed through without reading fields.
 */
class Friend
