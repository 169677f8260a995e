package galbedex.lib.entity

/**
 * User who authorised location sharing; passed through without reading fields.
 */
class LocationAuthorized
