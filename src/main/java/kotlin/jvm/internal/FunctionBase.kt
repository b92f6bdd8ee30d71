/*
 * Function type that also reports its arity, its parameter count.
 */
package kotlin.jvm.internal

public interface FunctionBase<out R> : Function<R> {
    public val arity: Int
}
