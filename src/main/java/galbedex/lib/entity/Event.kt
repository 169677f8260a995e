package galbedex.lib.entity

/**
 * LiveData payload that is delivered once: the first read takes it, later reads get null.
 */
open class Event<out T>(private val content: T) {
    /**
     * Once set it stays true, so every later reader gets null.
     */
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
