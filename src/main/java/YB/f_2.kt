package YB

/** A cold stream of values (kotlinx.coroutines Flow). */
typealias f_2<T> = kotlinx.coroutines.flow.Flow<T>
