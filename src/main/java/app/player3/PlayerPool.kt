/*
 * Keeps url and player-holder pairs in a list and releases the holder whose url matches a given
 * one. Urls are compared after RTMP-to-FLV conversion with the query removed. The bound listener
 * is held only through a soft reference.
 */
package app.player3

import app.base.AppConfig
import app.config.LogFactory
import java.lang.ref.SoftReference
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

/**
 * [PlayerCallback] 的实现，按 url 管理播放器
 */
class PlayerPool() : PlayerCallback {

  companion object {
    /**
     * Resolves PlayerCallback lazily from the Koin root scope; GlobalContext.get() runs when the
     * companion is first initialized, so Koin must already be started by then.
     */
    private val lazyPlayerCallback = GlobalContext.get().let { koin ->
      val mode = KoinPlatformTools.defaultLazyMode()
      val scope = koin.scopeRegistry.rootScope
      lazy(mode) {
        scope.get<PlayerCallback>()
      }
    }
  }

  private val TAG = PlayerPool::class.java.simpleName
  private val maxSize = 400
  private val players = ArrayList<Pair<String, VideoPlayerHolder>>()
  private val cacheEnabled = AppConfig.getInstance().cacheEnabled

  private var listenerRef: SoftReference<PlayerCallback.PlayerCallbackListener?> =
    SoftReference(null)

  override fun bindListener(listener: PlayerCallback.PlayerCallbackListener) {
    // The old reference is cleared before it is replaced, so only the latest listener is kept.
    listenerRef.clear()
    listenerRef = SoftReference(listener)
  }

  fun isSameUrl(u1: String?, u2: String?): Boolean {
    val url1 = UrlConverter.getFlvFromRtmp(u1 ?: "")
    val url2 = UrlConverter.getFlvFromRtmp(u2 ?: "")
    return url1.split("?").first() == url2.split("?").first()
  }

  override fun destroy(url: String) {
    // Only the first match is released and removed; the log line still runs when nothing matched,
    // printing null for the player.
    val player = players.find { isSameUrl(it.first, url) }
    if (player != null) {
      player.second.release()
      players.remove(player)
    }
    LogFactory.getLogger().logInfo(
      TAG, " player destroy  player = $player url = $url ")
  }


}
