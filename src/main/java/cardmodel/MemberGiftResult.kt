package cardmodel

/** The gifts the member received, as the member card lists them, or none. */
sealed class MemberGiftResult {
    class Loaded(val gifts: List<GiftReceivedItem>) : MemberGiftResult()
    object Empty : MemberGiftResult()
}
