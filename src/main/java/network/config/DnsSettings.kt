package network.config

/** Which resolver HybridDns asks first when HTTP DNS is enabled. */
class DnsSettings {
    enum class DnsType { SYSTEM, ALIDNS, MlDNS }

    var dnsType = DnsType.SYSTEM
}
