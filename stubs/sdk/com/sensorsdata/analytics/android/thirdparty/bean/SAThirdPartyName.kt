// Stand-in for the SensorsData analytics SDK: the third-party SDKs ids can be shared with.
package com.sensorsdata.analytics.android.thirdparty.bean

enum class SAThirdPartyName { ADJUST }
