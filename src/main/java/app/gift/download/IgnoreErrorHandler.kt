/*
 * Error handler that discards every Throwable it is given.
 */
package app.gift.download

object IgnoreErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        // 完全忽略错误
    }
}
