package galbedex.lib.entity

/**
 * Company base info; passed through without reading fields.
 */
class CompanyBaseInfo
