package app.ui.model2

/** What the unfriend dialog lists: the relation's items (icon and text) that unfriending drops. */
data class UnfriendedInfo(val items: List<UnfriendedItemBean>)
