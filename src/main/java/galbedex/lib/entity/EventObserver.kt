package galbedex.lib.entity

import androidx.lifecycle.Observer

/**
 * Observer of [Event]s that hands each content to [onEvent] only once.
 */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        // A null event, a handled one, or null content never reaches onEvent.
        event?.getContentIfNotHandled()?.let(onEvent)
    }
}
