/*
 * Callback interface that receives an ImageLoadResult through onEvent.
 */
package app.listener

import imageload.ImageLoadResult

interface RecomEventListener {
    fun onEvent(imageLoadResult: ImageLoadResult)
}
