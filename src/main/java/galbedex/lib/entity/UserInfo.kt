/*
 * Holds a user account's profile; vipExpires is nullable, while createTime and loginTime default
 * to 0.
 */
package galbedex.lib.entity

class UserInfo {
    var appId: String? = null
    var id: String? = null
    var username: String? = null
    var nickname: String? = null
    var roleId: String? = null
    var roleName: String? = null
    var createTime: Long = 0
    var loginTime: Long = 0
    var vipExpires: Long? = null
    var status: Int = 0
    var invitationCode: String? = null
}
