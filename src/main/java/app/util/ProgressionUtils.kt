/*
 * Computes the last value a stepped progression reaches without passing its end. It uses a mod
 * whose result is never negative for a positive divisor: mod(-7, 3) is 2, where -7 % 3 is -1.
 */
package app.util

internal fun mod(value: Int, other: Int): Int {
    val result = value % other
    return if (result < 0) result + other else result
}

internal fun mod(value: Long, other: Long): Long {
    val result = value % other
    return if (result < 0) result + other else result
}

/**
 * For start 1, end 10 and step 4 the result is 10 - 1 = 9 (1, 5, 9), and an empty range returns
 * end.
 */
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

internal fun getProgressionLastElement(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Reducing both operands first keeps the subtraction within (-c, c), so it cannot overflow.
 */
internal fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return mod(mod(a, c) - mod(b, c), c)
}

internal fun differenceModulo(a: Long, b: Long, c: Long): Long {
    return mod(mod(a, c) - mod(b, c), c)
}
