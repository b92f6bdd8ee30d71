package app.fragment

/** Log tags of the scoped and the shared view model lookups, read as calls or as values. */
private const val SHARED_LOOKUP_TAG = "FragmentSharedExt"

fun scopeLogTag(): String = FRAGMENT_SCOPE_TAG

val scopeLogTag: String get() = FRAGMENT_SCOPE_TAG

fun scopeViewModelTag(): String = FRAGMENT_SCOPE_TAG

val scopeViewModelTag: String get() = FRAGMENT_SCOPE_TAG

fun sharedLogTag(): String = SHARED_LOOKUP_TAG

val sharedLogTag: String get() = SHARED_LOOKUP_TAG

fun sharedViewModelTag(): String = SHARED_LOOKUP_TAG

val sharedViewModelTag: String get() = SHARED_LOOKUP_TAG

val sharedTag: String get() = SHARED_LOOKUP_TAG
