package vmlog

import androidx.lifecycle.ViewModelStore
import app.fragment.getSharedSet
import app.fragment.scopeLogTag
import app.fragment.sharedLogTag

/** Log tag of the scoped view model lookups. */
object ScopeViewModelLog {
    @JvmStatic
    fun tag(): String = scopeLogTag()
}

/** Log tag of the shared view model lookups, and the keys of the view models a store holds. */
object SharedViewModelLog {
    @JvmStatic
    fun tag(): String = sharedLogTag()

    @JvmStatic
    fun keys(store: ViewModelStore): Set<String>? = store.getSharedSet()
}
