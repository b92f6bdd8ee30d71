package iE

/** A Koin scope: the definitions one component (screen, service) resolves. */
typealias a_2 = org.koin.core.scope.Scope
