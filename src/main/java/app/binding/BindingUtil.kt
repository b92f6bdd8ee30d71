package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup

/** Inflates a data-bound layout and binds it through the modules' binding mappers (null when none binds it). */
object BindingUtil {
    fun inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): F2.g_2? =
        F2.g_2.p(inflater, layoutId, parent, attachToParent, F2.f_2.d())
}
