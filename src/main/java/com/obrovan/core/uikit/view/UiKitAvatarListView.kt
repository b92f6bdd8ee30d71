/*
 * A LinearLayout that only adds two settable values: itemSpacing, starting at DensityUtils.dp(1),
 * and maxVisible, starting at -1.
 */
package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import util.DensityUtils

class UiKitAvatarListView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    //间隔，默认1dp
    var itemSpacing =DensityUtils.dp(1)

    //超出最大数展示，默认-1 不生效
    var maxVisible =-1

   companion object{
   }
}
