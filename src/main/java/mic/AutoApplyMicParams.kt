package mic

/** The mic the automatic check offers the member on entering a room: its seat, type, whether to show the price first and the audio state. */
data class AutoApplyMicParams(
    val micId: Int,
    val micType: String?,
    val showPriceDialog: Boolean,
    val micAudioStatus: Int
)
