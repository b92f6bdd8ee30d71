package app.avatar

interface AvatarSetter {

    /**
     * effectName, placeHolder and scene have no defaults and must be passed.
     */
    data class WreathRes(
            val effectId : Int = 0,
            val effectName: String?,
            val effectUrl :String? = null,
            val placeHolder: String?,
            val scene: String
    )

    fun setAvatar(avatar: String, requestOverride: Boolean = true)

}
