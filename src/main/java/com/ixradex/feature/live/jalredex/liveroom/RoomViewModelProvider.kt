/*
 * Implements a function type, so each call asks the producer for the store owner and passes its
 * store, Koin scope, qualifier, parameters and creation extras to Koin's view model resolver.
 */
package com.ixradex.feature.live.jalredex.liveroom

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import live.jalredex.Live1v1RoomViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the room view model for a fragment from the owner's store through Koin.
 */
@OptIn(KoinInternalApi::class)
class RoomViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?
) : () -> Live1v1RoomViewModel {

    override fun invoke(): Live1v1RoomViewModel {
        val owner = ownerProducer.invoke()
        val viewModelStore = owner.viewModelStore
        // The scope comes from the fragment but the store comes from the produced owner, so the
        // two may belong to different objects.
        val resolvedScope = fragment.getKoinScope()
        // Creation extras fall back to the fragment's own defaults when no extras producer was
        // given.
        return resolveViewModel(
            Live1v1RoomViewModel::class,
            viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = resolvedScope,
            parameters = parametersProducer
        )
    }
}
