package galbedex.lib.entity

/**
 * UI theme of the library screens.
 */
class Theme {
    /**
     * Default false: screens start in the non-light mode.
     */
    private var lightMode = false

    fun setLightMode(lightMode: Boolean) {
        this.lightMode = lightMode
    }
}
