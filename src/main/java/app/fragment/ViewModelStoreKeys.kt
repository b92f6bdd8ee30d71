package app.fragment

import androidx.lifecycle.ViewModelStore

/** The keys of the view models this store holds, which a child fragment may share. */
@JvmName("sharedSetOf")
fun getSharedSet(store: ViewModelStore): Set<String>? = store.getSharedSet()

fun ViewModelStore.getSharedSet(): Set<String>? = keys()

fun getViewModelKeys(store: ViewModelStore): Set<String>? = store.getSharedSet()

/** Log tags of the scoped view model lookups. */
fun getTag(): String = FRAGMENT_SCOPE_TAG

fun getScopeTag(): String = FRAGMENT_SCOPE_TAG
