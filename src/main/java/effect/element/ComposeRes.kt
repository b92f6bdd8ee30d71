package effect.element

/** An effect composed of layers: images and videos played together, and a web page (url) over them. */
class ComposeRes : EffectRes() {
    val images = mutableListOf<ImageResource>()
    val mp4s = mutableListOf<Mp4EffectResource>()

    fun addImage(res: ImageResource) {
        images += res
    }

    fun addMp4(res: Mp4EffectResource) {
        mp4s += res
    }

    override fun toString(): String = "ComposeRes(id:${id ?: ""}, url:${url ?: ""}, images:$images, mp4s:$mp4s)"
}
