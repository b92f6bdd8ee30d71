package app.scene

import app.storage.AppContextHolder

/** The scene that tracking events name: the screen in front. */
object SceneTrack {
    /** The simple class name of the activity in front, or null before one starts. */
    @JvmStatic
    fun currentScene(): String? = AppContextHolder.currentActivity()?.javaClass?.simpleName
}
