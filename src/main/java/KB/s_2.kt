package KB

/** A function of six arguments (kotlin Function6). */
typealias s_2<P1, P2, P3, P4, P5, P6, R> = kotlin.jvm.functions.Function6<P1, P2, P3, P4, P5, P6, R>
