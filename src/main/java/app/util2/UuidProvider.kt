/*
 * Makes random UUIDs as 32 hex characters; uuid is generated once at initialization.
 */
package app.util2

import java.util.UUID

object UuidProvider {
    val uuid: String = generateUuid()

    // 不带连字符的uuid
    fun generateUuid(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
