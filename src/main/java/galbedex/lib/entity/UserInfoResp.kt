/*
 * Response envelope whose data carries a UserInfo, alongside code and msg.
 */
package galbedex.lib.entity

class UserInfoResp : Resp() {
    var data: UserInfo? = null
}
