package popup

/** A row of a popup menu: the key the listener acts on and the text shown. */
data class PopupItem(val key: String, val title: String?)
