package memberbinding

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The picture preview's image view; [reset] puts a new picture back to its unscaled fit. */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun reset() {
        scaleX = 1f
        scaleY = 1f
        imageMatrix = Matrix()
    }
}
