package YB

/** A stream that always holds a current value (kotlinx.coroutines StateFlow). */
typealias L_2<T> = kotlinx.coroutines.flow.StateFlow<T>
