package pipswitch

/** Whether rooms open in the activity that can shrink to picture-in-picture; off unless set. */
object PipSwitch {
    @get:JvmName("enabledValue")
    var isEnabled: Boolean = false

    fun isEnabled(): Boolean = isEnabled
}
