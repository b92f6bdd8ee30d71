/*
 * Opens a full-screen dialog with no title bar whose only content is an ImageView loading the
 * avatar URL; tapping the image dismisses the dialog.
 */
package avatar

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import app.image.loadUrlDrawable

/** Shows an avatar full screen; a tap closes it. */
object AvatarPreview {
    @JvmStatic
    fun show(context: Context, url: String?) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val image = ImageView(context).apply { loadUrlDrawable(url) }
        image.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(image)
        dialog.show()
    }
}
