/*
 * Abstracts a source of an okhttp3 Dns, which may be null.
 */
package dns

import okhttp3.Dns

interface DnsProvider {
    fun createDns(): Dns?
}
