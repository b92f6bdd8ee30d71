package RB

/** A suspended computation to resume (kotlin Continuation). */
typealias e_2<T> = kotlin.coroutines.Continuation<T>
