package galbedex.lib.entity

/**
 * Personal credit cases; passed through without reading fields.
 */
class PersonalCreditCaseVO
