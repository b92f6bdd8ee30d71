package dE

/** A set of dependency definitions (a Koin Module). */
typealias a_2 = org.koin.core.module.Module
