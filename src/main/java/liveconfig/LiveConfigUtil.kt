/*
 * Caches two live-room configurations that are stored as JSON strings in key-value storage. Each
 * getter returns the cached value when it is set. Otherwise it reads the stored string, parses it,
 * and caches the result under a class lock, but only if no other thread cached one first. A
 * missing, empty or unparsable string gives null and caches nothing, so the next call reads
 * storage again.
 */
package liveconfig

import android.text.TextUtils
import com.obrovan.core.liveroom.config.LiveConfiguration
import com.obrovan.core.liveroom.config.LiveV3Configuration
import json.JsonParser
import livebase.LiveBaseLog
import storage.KeyValueStore

object LiveConfigUtil {
  /**
   * Volatile so a value cached under the lock is seen by readers that take no lock; setting it to
   * null makes the next read reload from storage.
   */
  @Volatile
  var liveV3Configuration: LiveV3Configuration? = null

  @Volatile
  var liveConfiguration: LiveConfiguration? = null

  @JvmStatic
  val liveConfig: LiveConfiguration?
    get() {
      if (liveConfiguration != null) {
        return liveConfiguration
      }
      val configStr = KeyValueStore.getInstance()
        .getString("configuration", "")
      // Storage returns "" for an absent key, so a missing configuration skips parsing and returns
      // null.
      if (!TextUtils.isEmpty(configStr)) {
        try {
          val liveConfig = JsonParser.fromJson(configStr, LiveConfiguration::class.java)
          // The outer check avoids the lock once a value is cached; the inner check keeps the
          // first stored instance when two threads parse at the same time.
          if (liveConfiguration == null && liveConfig != null) {
            synchronized(LiveConfigUtil::class) {
              if (liveConfiguration == null) {
                liveConfiguration = liveConfig
              }
            }
          }
          // Returns this call's own parsed object, which can differ from the cached one if another
          // thread cached first.
          return liveConfig
        } catch (e: Exception) {
          // Parse errors are reported remotely, and control then falls through to return null.
          LiveBaseLog.getLogger().logExceptionRemote("LiveConfigUtil", e, "getLiveConfig", false)
        }
      }
      return null
    }

  /** The live room configuration, as liveConfig reads it. */
  @JvmStatic
  fun getConfig(): LiveConfiguration? = liveConfig

  @JvmStatic
  fun getLiveV3Config(): LiveV3Configuration? {
    if (liveV3Configuration != null) {
      return liveV3Configuration
    }
    val configStr = KeyValueStore.getInstance()
      .getString("v3configuration", "")
    if (!TextUtils.isEmpty(configStr)) {
      try {
        val liveV3Config = JsonParser.fromJson(configStr, LiveV3Configuration::class.java)
        if (liveV3Configuration == null && liveV3Config != null) {
          synchronized(LiveConfigUtil::class) {
            if (liveV3Configuration == null) {
              liveV3Configuration = liveV3Config
            }
          }
        }
        return liveV3Config
      } catch (e: Exception) {
        LiveBaseLog.getLogger().logExceptionRemote("LiveConfigUtil", e, "getLiveV3Config", false)
      }
    }
    return null
  }
}
