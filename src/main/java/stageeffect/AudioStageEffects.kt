package stageeffect

import android.media.AudioAttributes
import android.media.SoundPool

/** The audio stage's seat sound: soundId is the SoundPool sound loaded for it (0 while none is). */
object AudioStageEffects {
    private val pool: SoundPool by lazy {
        SoundPool.Builder().setMaxStreams(1)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()).build()
    }
    var soundId = 0

    fun play(id: Int) {
        if (id != 0) pool.play(id, 1f, 1f, 1, 0, 1f)
    }
}
