/*
 * Treats the NO, APPLY and WAIT relations as pending.
 */
package app.swipe.action

/**
 * 判断是否是待批准
 */
fun FollowRelation.isPending(): Boolean {
    return this == FollowRelation.NO || this == FollowRelation.APPLY || this == FollowRelation.WAIT
}
