package app.image

import android.widget.ImageView
import java.io.File

/**
 * Shows the placeholder (none for 0) and loads the file into the view.
 */
fun ImageView.loadFileDrawableWithDefaults(file: File, placeholderRes: Int) {
    if (placeholderRes != 0) setImageResource(placeholderRes)
    ImageLoader.loadFileDrawable(this, file)
}
