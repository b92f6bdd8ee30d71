package app.device.risk

/**
 * For ali risky sdk
 *
 * @property aliKey Ali Risky App Key
 * @property aliMaxInitCount Max Wait Ali Risky Init Count
 * @property aliInitInternal Check Risky Init Interval Time
 * @property aliMaxTokenLen Support Token Max Length
 * @property aliEnableCache Ali Risky Use Cache When Fetch Token
 * @property aliyunOptions Other Ali Token Fetch Options
 *
 * For shumei sdk
 *
 * @property smPubKey ShuMei Public Key
 * @property smProxyServer ShuMei Proxy Server
 * @property smConfServer ShuMei Config Server
 * @property smOrg ShuMei Organization
 * @property smAppId ShuMei App Id
 * @property smArgs Other ShuMei Token Fetch Options
 * @property smMaxTokenLen Support ShuMei Token Max Length
 * @property smMaxInitCount Max Wait ShuMei Init Count
 * @property smMaxInitInternal Check ShuMei Init Interval Time
 * @property smExcludes Exclude event when shumei init failed
 *
 */
data class DeviceConfig(
    var aliKey: String = "",
    var aliMaxInitCount: Int = 10,
    var aliInitInternal: Long = 1_000L,
    var aliMaxTokenLen: Int = 1024,
    var aliEnableCache: Boolean = false,
    var aliyunOptions: Map<String, String> = emptyMap(),

    // shumei.
    var smPubKey: String = "",
    var smProxyServer: String = "",
    var smConfServer: String = "",
    var smOrg: String = "",
    var smAppId: String = "",
    var smArgs: Map<String, String> = emptyMap(),
    var smMaxTokenLen: Int = 1024,
    var smMaxInitCount: Int = 20,
    var smMaxInitInternal: Long = 2_000L,
    var smExcludes: Set<String> = emptySet(),
    var isPushToken: Boolean = false,
    var aliDelayTime: Long = 0,
    var isPrePushToken: Boolean = false
)
