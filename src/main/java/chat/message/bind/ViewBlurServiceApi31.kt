/*
 * Blurs the view itself with RenderEffect, which needs API 31 or later. The blur uses radius 5 on
 * both axes with clamped edges. Removal clears the effect by setting it to null. Nothing is
 * suspended despite the suspend signature.
 */
package chat.message.bind

import android.graphics.RenderEffect
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup

class ViewBlurServiceApi31 : BlurService {

    override suspend fun viewGroupAddBlur(viewGroup: ViewGroup) {
        applyBlur(viewGroup)
    }

    override fun removeBlur(viewGroup: ViewGroup) {
        clearBlur(viewGroup)
    }

    fun applyBlur(view: View) {
        val radius = 5f  // 调整模糊半径
        val effect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)
        view.setRenderEffect(effect)
    }

    fun clearBlur(view: View) {
        // 移除模糊效果
        view.setRenderEffect(null)
    }
}
