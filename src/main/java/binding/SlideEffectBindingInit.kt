package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.SlideEffectBinding

/** Inflates the slide effect's views into its view (SlideEffectView), on the binding's first use. */
class SlideEffectBindingInit(private val view: ViewGroup) : () -> SlideEffectBinding {
    override fun invoke(): SlideEffectBinding = SlideEffectBinding.inflate(LayoutInflater.from(view.context), view)
}
