/*
 * Runnable base carrying a mutable submission time and context; the no-arg form uses 0 and
 * cC.l_2.g.
 */
package app.dispatch

public abstract class Task2(
    @JvmField public var submissionTime: Long,
    @JvmField public var taskContext: TaskContext
) : Runnable {

    public constructor() : this(0, cC.l_2.g)
}
