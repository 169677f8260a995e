package galbedex.lib.entity

/**
 * One message; passed through without reading fields.
 */
class Msg
