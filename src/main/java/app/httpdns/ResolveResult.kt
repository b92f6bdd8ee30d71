/*
 * Carries resolved addresses, an optional error message and string metadata; toString labels it
 * HttpDnsResult.
 */
package app.httpdns

import java.net.InetAddress

/**
 * @Description: 域名解析结果 [ResolveResult]
 */
data class ResolveResult(
    val addresses: List<InetAddress> = emptyList(),
    val message: String? = null, // 错误时用；成功可为空
    val extras: Map<String, String?> = emptyMap()
) {
    override fun toString(): String = "HttpDnsResult(addresses=$addresses, message=$message, extras=$extras)"
}
