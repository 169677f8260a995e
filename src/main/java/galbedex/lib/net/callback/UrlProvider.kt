/*
 * Supplies a URL that, when it is non-empty, replaces the default base address.
 */
package galbedex.lib.net.callback

interface UrlProvider {

    val url: String
}
