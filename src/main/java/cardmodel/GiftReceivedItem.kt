package cardmodel

/** A received gift: the sender's avatar and the gift's image. */
data class GiftReceivedItem(val avatarUrl: String?, val badgeUrl: String?)
