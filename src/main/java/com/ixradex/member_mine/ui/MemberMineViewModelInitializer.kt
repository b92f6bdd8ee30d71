/*
 * Serves as a factory function that produces a MemberMineViewModel. Each invoke resolves the store
 * owner, the creation extras and the component scope for the fragment. It then passes them, with
 * the qualifier and the parameters producer, to ViewModelUtils.createViewModel.
 */
package com.ixradex.member_mine.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.member.mine.MemberMineViewModel
import app.scope.ComponentScopes
import app.viewmodel.ViewModelUtils
import reflect.key.ValueHolder

class MemberMineViewModelInitializer(
    private val fragment: Fragment,
    private val qualifier: ValueHolder?,
    private val storeOwnerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: () -> Any
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The producers are called on every invoke rather than at construction, so the store owner
        // and extras are looked up only when the view model is requested.
        val storeOwner = storeOwnerProducer()
        val viewModelStore = storeOwner.viewModelStore
        // When no extras producer was supplied, the fragment's default creation extras are used
        // instead.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        val scope = ComponentScopes.resolveScope(fragment)

        return ViewModelUtils.createViewModel(
            MemberMineViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
