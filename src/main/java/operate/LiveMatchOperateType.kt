package operate

/**
 * The operations of a 1v1 call, as the private-chat operate request and its IM message carry them
 * in "op": CALL places the call (and is the caller's call type), CANCEL withdraws it, ACCEPT and
 * REFUSE answer it.
 */
enum class LiveMatchOperateType(val code: Int) {
    CALL(1),
    CANCEL(2),
    ACCEPT(3),
    REFUSE(4);

    /** The "op" value reports carry: this operation's code and the one it is joined with, e.g. "1-3". */
    fun combineWith(op: Int): String = "$code-$op"
}
