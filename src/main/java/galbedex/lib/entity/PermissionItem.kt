package galbedex.lib.entity

/**
 * A runtime permission with the title and reason shown to the user.
 */
class PermissionItem(val permission: String, val title: String, val reason: String)
