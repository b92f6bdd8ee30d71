package com.obrovan.core.liveroom.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.getSharedSet
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Lazily finds a view model that a parent fragment holds, nearest parent first (by the
 * qualifier's key when one is given); when no parent holds one, it is made in the first
 * [BaseLiveContainerFragment] parent's store and scope, where its other descendants find it.
 */
inline fun <reified T : ViewModel> Fragment.shareViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    getSharedViewModel(T::class, qualifier, extrasProducer, parameters)
}

@OptIn(KoinInternalApi::class)
fun <T : ViewModel> Fragment.getSharedViewModel(
    viewModelClass: KClass<T>,
    qualifier: Qualifier?,
    extrasProducer: (() -> CreationExtras)?,
    parameters: ParametersDefinition?
): T {
    var parent = parentFragment
    while (parent != null) {
        val store = parent.viewModelStore
        val found = if (qualifier != null) {
            store[qualifier.value]
        } else {
            store.getSharedSet()?.map { store[it] }?.lastOrNull { viewModelClass.isInstance(it) }
        }
        if (found != null && viewModelClass.isInstance(found)) {
            @Suppress("UNCHECKED_CAST")
            return found as T
        }
        if (parent is BaseLiveContainerFragment) {
            return resolveViewModel(
                viewModelClass,
                parent.viewModelStore,
                extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras,
                qualifier = qualifier,
                scope = parent.getKoinScope(),
                parameters = parameters
            )
        }
        parent = parent.parentFragment
    }
    throw IllegalStateException("$this can not find sharedViewModel:${viewModelClass.qualifiedName}")
}
