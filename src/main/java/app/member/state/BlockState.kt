/*
 * Three exclusive outcomes: blocking allowed, blacklist removal allowed, or hidden.
 */
package app.member.state

sealed class BlockState {
    data object CanBlock : BlockState()

    data object CanRemoveFromBlackList : BlockState()

    data object Hide : BlockState()
}
