package TD

/** An Android component (activity, fragment) that owns a Koin scope (Koin's AndroidScopeComponent). */
typealias a_2 = org.koin.android.scope.AndroidScopeComponent
