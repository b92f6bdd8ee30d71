package xB

/** Three values (kotlin Triple). */
typealias w_2<A, B, C> = kotlin.Triple<A, B, C>
