package o

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** Resource lookups: b() loads a drawable (vector drawables included) for the context. */
object a_2 {
    @JvmStatic
    fun b(context: Context, @DrawableRes resId: Int): Drawable? = AppCompatResources.getDrawable(context, resId)
}
