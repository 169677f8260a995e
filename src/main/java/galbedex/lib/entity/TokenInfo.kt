/*
 * Holds a token string and its expiration value, defaulting to empty and 0.
 */
package galbedex.lib.entity

class TokenInfo {
    var token: String = ""
    var expiration: Long = 0
}
