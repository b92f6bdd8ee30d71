package app.fragment

import androidx.lifecycle.ViewModelStore

/** The keys of the view models a store holds, which the shared and scoped lookups log. */
fun viewModelKeys(store: ViewModelStore): Set<String>? = store.getSharedSet()

/** Log prefix of the scoped view model lookups. */
fun logPrefix(): String = FRAGMENT_SCOPE_TAG
