package galbedex.lib.entity

/**
 * Company full info; passed through without reading fields.
 */
class CompanyFullInfo
