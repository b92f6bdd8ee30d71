package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAModule
import effect.element.EffectRequest

/**
 * The UI kit's SVGA animation view. Drawing goes through the SVGA player stand-in
 * (stubs/sdk/com/opensource/svgaplayer): a play is reported to SVGAModule, the listener hears
 * whether the animation could be loaded, and an animation with a finite loop count tells the
 * callback that it finished; 0 or less loops until it is stopped.
 */
class UiKitSVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    interface SvgaAnimListener {
        fun onSuccess(view: UiKitSVGAImageView)

        fun onError(message: String?)
    }

    /** Times the animation plays; 0 or less repeats it until it is stopped. */
    var mLoops: Int = 0

    var isPlaying: Boolean = false
        private set

    private var callback: SVGACallback? = null

    fun setmLoops(loops: Int) {
        mLoops = loops
    }

    fun setCallback(callback: SVGACallback?) {
        this.callback = callback
    }

    fun playSvga(name: String?, listener: SvgaAnimListener?) {
        if (name.isNullOrBlank()) {
            listener?.onError("no svga file")
            return
        }
        SVGAModule.INSTANCE.reportPlayed(name)
        isPlaying = true
        listener?.onSuccess(this)
        if (mLoops > 0) {
            post {
                if (isPlaying) {
                    isPlaying = false
                    callback?.onFinished()
                }
            }
        }
    }

    fun startEffect(name: String?, listener: SvgaAnimListener?) = playSvga(name, listener)

    /** Plays the animation of an asset file. */
    fun setAssets(name: String?) = playSvga(name, null)

    fun showEffect(name: String?, listener: SvgaAnimListener? = null) = playSvga(name, listener)

    fun stopSvga() {
        isPlaying = false
        if (clearAfterStop) clear()
    }

    fun stopEffect() = stopSvga()

    /** Plays an asset animation whose image slots [keys] are filled with [images]; the stand-in draws no images. */
    fun playAssetWithImages(name: String?, keys: Array<String>, images: Array<String>, clearsAfterStop: Boolean, listener: SvgaAnimListener?) =
        playSvga(name, listener)

    /** Resumes the animation that was last played. */
    fun startAnimation() {
        isPlaying = true
    }

    fun stopPlay() = stopSvga()

    private var clearAfterStop = false

    /** Whether the picture is cleared when the animation stops. */
    fun setClearsAfterStop(clear: Boolean) {
        clearAfterStop = clear
    }

    fun isEffectPlaying(): Boolean = isPlaying

    fun clear() = setImageDrawable(null)

    fun playAsset(name: String?) = playSvga(name, null)

    /** Plays the effect of [request]: its asset file when it names one, else the effect of its name. */
    fun loadEffect(request: EffectRequest) = playSvga(request.localFileName ?: request.name, null)

    fun playUrl(url: java.net.URL, listener: SvgaAnimListener?) = playSvga(url.toString(), listener)
}
