/*
 * Task2-typed subclass of aC.r_2, built with false and adding no members.
 */
package app.dispatch

internal class GlobalTaskQueue : aC.r_2<Task2>(false)
