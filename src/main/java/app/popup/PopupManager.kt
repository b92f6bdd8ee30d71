/*
 * Holds one shared popup instance, created on demand and dismissed before it is dropped.
 */
package app.popup

object PopupManager {

    var popup: PopupListener? = null
        private set

    fun createPopup() {
        popup = PopupMenuHandler()
    }

    fun destroyPopup() {
        popup?.dismiss()
        popup = null
    }
}
