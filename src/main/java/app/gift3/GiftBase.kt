package app.gift3

/**
 * Gift id and name may be null. The nested classes add no checks on top of these setters.
 */
open class GiftBase {
    private var giftId: String? = null
    private var giftName: String? = null

    fun getGiftId(): String? = giftId

    fun getGiftName(): String? = giftName

    fun setGiftId(giftId: String?) {
        this.giftId = giftId
    }

    fun setGiftName(giftName: String?) {
        this.giftName = giftName
    }

    class GiftSimple : GiftBase()

    class GiftDetail : GiftBase() {
        private var iconUrl: String? = null
        private var detailUrl: String? = null
        /**
         * Starts at 0 and is read through getCount.
         */
        private var count = 0

        fun getDetailUrl(): String? = detailUrl

        fun getIconUrl(): String? = iconUrl

        fun getCount(): Int = count

        fun setDetailUrl(detailUrl: String?) {
            this.detailUrl = detailUrl
        }

        fun setIconUrl(iconUrl: String?) {
            this.iconUrl = iconUrl
        }
    }
}
