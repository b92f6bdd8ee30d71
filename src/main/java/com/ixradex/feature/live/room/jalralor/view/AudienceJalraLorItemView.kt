/*
 * A RelativeLayout for a gift item that inflates GiftItemBinding when it is constructed.
 */
package com.ixradex.feature.live.room.jalralor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.gift.binding.GiftItemBinding

class AudienceJalraLorItemView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val simpleName = AudienceJalraLorItemView::class.java.simpleName

    var mBinding: GiftItemBinding? = null
    var mView: View? = null

    init {
        if (mBinding == null) {
            // The binding is inflated without a parent, so its root view is not attached to this
            // layout here.
            mBinding = GiftItemBinding.inflate(LayoutInflater.from(context))
        }
    }

}
