package koinscope

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * Lazily resolves a view model from the fragment's Koin scope linked to the scopes of its parent
 * fragments; the instance is kept in ownerProducer's store (this fragment by default).
 */
inline fun <reified T : ViewModel> Fragment.scopeViewModel(
    qualifier: Qualifier? = null,
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    getScopeViewModel(T::class, qualifier, ownerProducer, extrasProducer, parameters)
}

@OptIn(KoinInternalApi::class)
fun <T : ViewModel> Fragment.getScopeViewModel(
    viewModelClass: KClass<T>,
    qualifier: Qualifier?,
    ownerProducer: () -> ViewModelStoreOwner,
    extrasProducer: (() -> CreationExtras)?,
    parameters: ParametersDefinition?
): T = resolveViewModel(
    viewModelClass,
    ownerProducer().viewModelStore,
    extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras,
    qualifier = qualifier,
    scope = linkedScope(),
    parameters = parameters
)

/**
 * The fragment's scope with the scopes of its ancestors linked in, nearest first. When the
 * fragment's own scope is the root scope, the first ancestor scope that is not root takes its
 * place; root scopes are never linked.
 */
@OptIn(KoinInternalApi::class)
fun Fragment.linkedScope(): Scope {
    var current = getKoinScope()
    val linked = mutableSetOf<Scope>()
    for (parent in generateSequence(parentFragment) { it.parentFragment }) {
        val scope = when (parent) {
            is AndroidScopeComponent -> parent.scope
            is KoinScopeComponent -> parent.scope
            else -> null
        }
        if (scope == null || scope.isRoot) continue
        if (current.isRoot) {
            current = scope
        } else if (scope != current && linked.add(scope)) {
            current.linkTo(scope)
        }
    }
    return current
}
