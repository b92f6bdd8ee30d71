package avatar

import app.avatar.AvatarSetter

/** Puts a member's avatar, and the frame (wreath) around it, on an avatar view. */
object AvatarLoader {
    @JvmStatic
    fun load(view: AvatarSetter?, url: String?) {
        view?.setAvatar(url.orEmpty())
    }

    /** The frame of an avatar: its effect id and file name, the file URL, the still placeholder and the scene it is shown in. */
    @Suppress("FunctionName")
    @JvmStatic
    fun Wreath(effectId: Int, effectName: String?, effectUrl: String?, placeHolder: String?, scene: String): AvatarSetter.EffectRes =
        AvatarSetter.EffectRes(effectId, effectName, effectUrl, placeHolder, scene)
}
