package galbedex.lib.entity

/**
 * Cloud app record; passed through without reading fields.
 */
class BaiduCloudApp
