package app.avatar

interface AvatarSetter {

    /**
     * effectName, placeHolder and scene have no defaults and must be passed.
     */
    data class EffectRes(
            val effectId : Int = 0,
            val effectName: String?,
            val effectUrl :String? = null,
            val placeHolder: String?,
            val scene: String
    )

    fun setAvatar(avatar: String?, requestOverride: Boolean = true)
    fun setBackground(resId: Int)
    fun setAvatarClickListener(listener: android.view.View.OnClickListener)
    fun setWreath(res: EffectRes)
    fun setWreathVisible(visible: Int)
    fun setAvatarVisible(visible: Int)
    fun setMedalSuit(url: String?)

    companion object {
        /** Shows the avatar, with the placeholder while it loads. */
        fun AvatarSetter.setAvatarWithDefaults(avatar: String?) = setAvatar(avatar)
    }

    /** The same, in the static form the list adapters call. */
    object AvatarSetterDefaults {
        fun setAvatarWithDefaults(setter: AvatarSetter, avatar: String?) = setter.setAvatar(avatar)
    }

}
