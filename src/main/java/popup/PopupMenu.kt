package popup

/** A list of PopupItem rows shown by PopupMenuHelper. */
object PopupMenu {
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: PopupItem?)
    }
}
