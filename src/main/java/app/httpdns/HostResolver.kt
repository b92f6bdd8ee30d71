package app.httpdns

/**
 * @Description: 外部域名解析 [HostResolver]
 */
interface HostResolver {
    /**
     * An empty addresses list means failure; HybridDns then falls back to system DNS.
     */
    fun resolve(hostname: String): ResolveResult
}
