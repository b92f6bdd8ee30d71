package YD

/** A class that reads from Koin's global context (Koin's KoinComponent). */
typealias a_2 = org.koin.core.component.KoinComponent
