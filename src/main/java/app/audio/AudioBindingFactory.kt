/*
 * Each invocation inflates a new three-image binding from the view's context and attaches it to
 * that view.
 */
package app.audio

import android.view.LayoutInflater
import app.binding4.ThreeImageBinding
import com.pelvinix.ixradex.feature.message.detail.view.audio.AudioMessageView
import kotlin.jvm.functions.Function0

class AudioBindingFactory(private val view: AudioMessageView) : Function0<ThreeImageBinding> by { ThreeImageBinding.inflate(LayoutInflater.from(view.context), view, true) }
