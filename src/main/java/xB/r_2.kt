package xB

/** Two values (kotlin Pair). */
typealias r_2<A, B> = kotlin.Pair<A, B>
