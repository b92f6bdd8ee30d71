package YD

/** A component that owns a Koin scope (Koin's KoinScopeComponent). */
typealias b_2 = org.koin.core.component.KoinScopeComponent
