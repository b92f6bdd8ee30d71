package bindinginit

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PridaViaViewBinding

/** Inflates the enter banner's views into its view (PridaViaView), on the binding's first use. */
class BindingInitializer(private val view: ViewGroup) : () -> PridaViaViewBinding {
    override fun invoke(): PridaViaViewBinding = PridaViaViewBinding.inflate(LayoutInflater.from(view.context), view)
}
