package viewmodel.factory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel.ViewModelUtils
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Factory that resolves ViewModels from a [Scope].
 *
 * When the ViewModel needs a [SavedStateHandle], the handle is added to the
 * parameters given by [initializer], or passed alone if there are none.
 */
internal class ViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val initializer: (() -> ParametersHolder)?
) : ViewModelProvider.Factory {
    /**
     * Checked once per factory, so every create call reuses the same answer.
     */
    private val hasExtras = ViewModelUtils.hasSavedStateConstructor(kClass.java)

    private fun wrapInitializer(
        initializer: () -> ParametersHolder,
        handle: SavedStateHandle
    ): () -> ParametersHolder = {
        initializer().add(handle)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // A SavedStateHandle goes after the caller's parameters, or is the only parameter when
        // there is no initializer.
        val initializer = if (hasExtras) {
            val handle = extras.createSavedStateHandle()
            // The wrapped initializer runs only when the scope resolves the ViewModel.
            initializer?.let { wrapInitializer(it, handle) } ?: { parametersOf(handle) }
        } else {
            initializer
        }
        // Resolves kClass rather than modelClass, so the cast to T is unchecked.
        return scope.get(kClass, qualifier, initializer) as T
    }
}
