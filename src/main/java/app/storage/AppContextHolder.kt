package app.storage

import android.content.Context
import app.kv.KeyValueStore
import app.storage2.StorageConfig
import java.lang.ref.WeakReference

object AppContextHolder {
    private var contextRef: WeakReference<Context>? = null
    private var config: StorageConfig = StorageConfig()

    fun getConfig(): StorageConfig = config

    /**
     * Throws NullPointerException if initialize was never called or the context has been
     * garbage-collected.
     */
    fun getContext(): Context {
        val ref = contextRef?.get()
        return ref!!
    }

    fun initialize(context: Context, config: StorageConfig) {
        this.config = config
        contextRef = WeakReference(context)
        KeyValueStore.setup(context, config.storageScopes)
    }

    /**
     * Mutates the current config in place, then reinitializes with it.
     */
    fun configure(context: Context, init: StorageConfig.() -> Unit) {
        val config = this.config
        config.init()
        initialize(context, config)
    }
}
