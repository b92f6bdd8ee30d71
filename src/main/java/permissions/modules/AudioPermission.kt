package permissions.modules

import android.Manifest

/** The runtime permission that voice chat, calls and voice messages ask for. */
object AudioPermission {
    const val RecordAudio = Manifest.permission.RECORD_AUDIO
    const val Microphone = Manifest.permission.RECORD_AUDIO
}
