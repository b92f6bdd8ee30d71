/*
 * Declares downloading one gift effect's resources, reporting success, id and message through an
 * optional callback.
 */
package app.gift.cache

import app.resource.ResourceResult

interface GiftResDownloader {

    fun downloadSingleEffectRes(
        effectId: String?,
        resourceResult: ResourceResult? = null,
        callback: ((status: Boolean, id: String, msg: String) -> Unit)? = null
    )
}
