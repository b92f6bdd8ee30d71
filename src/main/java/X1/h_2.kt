package X1

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** Resource lookups that honour the theme (androidx's ResourcesCompat). */
object h_2 {
    /** The drawable [id], themed with [theme]. */
    fun f(resources: Resources, id: Int, theme: Resources.Theme?): Drawable? = ResourcesCompat.getDrawable(resources, id, theme)
}
