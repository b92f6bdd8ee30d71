package bootstrap

import android.content.Context
import com.obrovan.base.util.utils.DeviceUtil

/** Once privacy is agreed: the device ids are read. */
object DeviceBootstrap {
    fun init(context: Context) = DeviceUtil.initialize(context) {}
}
