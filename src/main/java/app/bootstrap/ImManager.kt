package app.bootstrap

import android.content.Context
import androidx.room.Room
import app.im.ImBusRegistry
import app.im.ImServiceHolder
import app.im2.NimImService
import app.model.ImChannelType
import com.obrovan.data.message.db.RealAppDatabase
import com.pelvinix.ixradex.R
import im.NimImConfig

/**
 * The IM start of the app: registers the NIM service (its app key is the `im_app_key` setting),
 * opens the message store, and logs the IM in and out with the account.
 */
object ImManager {
    const val DATABASE_NAME = "im_message.db"

    private val nim: NimImService?
        get() = ImBusRegistry.get(ImChannelType.NIM) as? NimImService

    /** Registers and starts the NIM service and opens the message store, once per process. */
    @Synchronized
    fun init(context: Context) {
        val app = context.applicationContext
        if (nim == null) {
            val service = NimImService(app, NimImConfig(appKey = app.getString(R.string.im_app_key)))
            ImBusRegistry.register(service)
            service.connect()
        }
        if (ImServiceHolder.database == null) {
            ImServiceHolder.database = Room.databaseBuilder(app, RealAppDatabase::class.java, DATABASE_NAME).build()
        }
    }

    /** Logs the IM in with the account's IM token (the service reads it from the account). */
    fun connect(context: Context, imToken: String) {
        init(context)
        nim?.login(true, false, null)
    }

    /** Logs the IM in again unless it is logged in or logging in. */
    fun syncNimState() {
        nim?.login(false, true, null)
    }

    fun disconnect() {
        nim?.logout()
    }
}
