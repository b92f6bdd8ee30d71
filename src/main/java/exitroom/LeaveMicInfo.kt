package exitroom

/** A request to leave the mic seat: the title of the dialog that asks the member. */
data class LeaveMicInfo(val title: String? = null) {
    val message: String? get() = title
}
