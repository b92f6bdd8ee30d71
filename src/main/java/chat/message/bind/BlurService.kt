/*
 * Contract for adding a blur to a view group and removing it again.
 */
package chat.message.bind

import android.view.ViewGroup

interface BlurService {
    suspend fun viewGroupAddBlur(viewGroup: ViewGroup)

    fun removeBlur(viewGroup: ViewGroup)
}
