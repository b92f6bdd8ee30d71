package app.gift3

/**
 * Gift id and name may be null. The nested classes add no checks on top of these properties.
 */
open class GiftBase {
    var giftId: String? = null
    var giftName: String? = null

    class GiftSimple : GiftBase()

    class GiftDetail : GiftBase() {
        var iconUrl: String? = null
        var detailUrl: String? = null
        /**
         * Starts at 0.
         */
        var count = 0
    }
}
