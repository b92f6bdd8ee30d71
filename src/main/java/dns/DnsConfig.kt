/*
 * Holds the DNS settings (type, account and key fields, server list and an optional result
 * callback) as mutable properties that a builder lambda can fill in. Equality and hashing cover
 * every field except the callback.
 */
package dns

import app.callback.ResultCallback

class DnsConfig(
    var dnsType: String = "",
    var accountID: String = "",
    var accessKeyID: String = "",
    var accessKeySecret: String = "",
    var dnsList: Array<String> = arrayOf(),
    var callBack: ResultCallback? = null
) {
    // callBack 不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DnsConfig

        if (dnsType != other.dnsType) return false
        if (accountID != other.accountID) return false
        if (accessKeyID != other.accessKeyID) return false
        if (accessKeySecret != other.accessKeySecret) return false
        // Arrays compare by reference with !=, so contentEquals is needed for two configs with the
        // same entries to count as equal.
        if (!dnsList.contentEquals(other.dnsList)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dnsType.hashCode()
        result = 31 * result + accountID.hashCode()
        result = 31 * result + accessKeyID.hashCode()
        result = 31 * result + accessKeySecret.hashCode()
        result = 31 * result + dnsList.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "DNSConfig(dnsType=$dnsType, accountID=$accountID, accessKeyID=$accessKeyID, accessKeySecret=$accessKeySecret, dnsList=${dnsList.contentToString()}, callBack=$callBack)"
    }
}
