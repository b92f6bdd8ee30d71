package pick

import java.io.Serializable

/**
 * A pick request as the media selector reads it: its source, whether it crops or only picks,
 * and the crop settings handed to the selector under "crop_config".
 */
open class PickRequests {
    private var type: Int = 0
    private var crop: Boolean = false
    private var pickOnly: Boolean = false
    private var cropConfig: CropConfig? = null

    fun setType(type: Int) { this.type = type }
    fun getType(): Int = type
    fun setCrop(crop: Boolean) { this.crop = crop }
    fun isCrop(): Boolean = crop
    fun setPickOnly(pickOnly: Boolean) { this.pickOnly = pickOnly }
    fun isPickOnly(): Boolean = pickOnly
    fun setCropConfig(config: CropConfig?) { cropConfig = config }
    fun getCropConfig(): CropConfig? = cropConfig

    data class CropConfig(
        val maxWidth: Int = 0,
        val maxHeight: Int = 0,
        val format: String? = null,
        val aspect: Float = 0f,
        val quality: Int = 100,
        val maxFileSize: Int = 0,
        val enableRotate: Boolean = false,
        val enableScale: Boolean = false,
    ) : Serializable

    companion object {
        @Suppress("FunctionName")
        fun PickOnlyRequest(init: PickRequests.() -> Unit): PickRequests = PickRequests().apply(init)
    }
}
