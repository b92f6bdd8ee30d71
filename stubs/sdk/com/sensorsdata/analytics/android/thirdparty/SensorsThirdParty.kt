// Stand-in for the SensorsData analytics SDK's third-party module, which shares the analytics ids
// with another SDK (here Adjust). It records the share locally; nothing is sent.
package com.sensorsdata.analytics.android.thirdparty

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.thirdparty.bean.SAThirdPartyName
import org.json.JSONObject

object SensorsThirdParty {
    @JvmStatic
    fun share(name: SAThirdPartyName, properties: Map<String, Any?>?) {
        val props = JSONObject().put("\$third_party", name.name)
        properties?.forEach { (key, value) -> props.put(key, value) }
        SensorsDataAPI.sharedInstance().track("\$ThirdPartyShare", props)
    }
}
