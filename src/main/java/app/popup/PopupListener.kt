/*
 * Contract for showing a message popup over a view and dismissing it.
 */
package app.popup

import android.view.View
import app.message.bean.MessageUIBean

interface PopupListener {

    fun showPopup(childView: View, message: MessageUIBean?): Boolean

    fun dismiss()
}
