/*
 * Fills one store row from a DecorationStoreUi and reports taps through a weakly held callback
 * with a click type of 1 for the row or 2 for the effect button. The tag area is chosen in order:
 * a tag drawable wins, then a valid background colour with text, and otherwise both tag views are
 * hidden. Each call resets every view it touches, so a recycled row keeps no state from its
 * earlier item.
 */
package app.store

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtils
import app.quadatix.DecorationStoreUi
import image.loadUrlDrawableWithDefaults
import app.text.isBlankOrNull
import app.ui.binding5.DetailPanelBinding
import util.ColorParser
import click.setOnViewClick
import java.lang.ref.WeakReference

class StoreItemViewHolder(
    private val mBinding: DetailPanelBinding,
    private val listenerRef: WeakReference<((DecorationStoreUi, Int, Int) -> Unit)?>?
) : RecyclerView.ViewHolder(mBinding.root) {
    fun bind(data: DecorationStoreUi, position: Int) {
        // Only the first two positions show the divider.
        mBinding.divider.isVisible = position == 0 || position == 1
        data.tagDrawable?.let {
            // With no tag text the drawable is shown as an image; with text it becomes the
            // background behind the text.
            if (data.tagContent.isBlankOrNull()) {
                mBinding.actionText.isGone = true
                mBinding.storeItemTagIv.isVisible = true
                mBinding.storeItemTagIv.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // The width keeps the drawable's aspect ratio at a height of 14dp, so a 40x20
                    // drawable gives 14dp × 2 = 28dp. If either intrinsic size is unknown, -2
                    // (WRAP_CONTENT) is used with a 1dp start margin.
                    width = if (it.intrinsicWidth > 0 && it.intrinsicHeight > 0) {
                        marginStart = DensityUtils.dp(10)
                        (DensityUtils.dp(14) * (it.intrinsicWidth * 1.0f / it.intrinsicHeight)).toInt()
                    } else {
                        marginStart = DensityUtils.dp(1)
                        -2
                    }
                }
                mBinding.storeItemTagIv.setImageDrawable(it)
            } else {
                mBinding.storeItemTagIv.isGone = true
                mBinding.actionText.isVisible = true
                mBinding.actionText.text = data.tagContent.orEmpty()
                mBinding.actionText.setBackgroundDrawable(it)
            }
        } ?: run {
            // Color.parseColor is only reached after ColorParser.isValidColor accepts the string,
            // and only if there is text to show on that colour.
            if (ColorParser.isValidColor(data.tagBgColor) && !data.tagContent.isBlankOrNull()) {
                mBinding.storeItemTagIv.isGone = true
                mBinding.actionText.isVisible = true
                mBinding.actionText.text = data.tagContent.orEmpty()
                mBinding.actionText.setNormalBackgroundColor(Color.parseColor(data.tagBgColor))
            } else {
                mBinding.storeItemTagIv.isGone = true
                mBinding.actionText.isGone = true
            }
        }

        // Type 1 loads the icon into arrowIcon and any other type into rightIcon. The unused one
        // is made invisible rather than gone, so it keeps its layout space.
        if (data.type == 1) {
            mBinding.rightIcon.isInvisible = true
            mBinding.arrowIcon.isVisible = true
            mBinding.arrowIcon.loadUrlDrawableWithDefaults(data.icon)
        } else {
            mBinding.arrowIcon.isInvisible = true
            mBinding.rightIcon.isVisible = true
            mBinding.rightIcon.loadUrlDrawableWithDefaults(data.icon)
        }
        mBinding.valueText.text = data.name.orEmpty()
        // priceIcon is used as the start drawable resource id, and 0 leaves no drawable.
        mBinding.labelText.setCompoundDrawablesWithIntrinsicBounds(data.priceIcon, 0, 0, 0)
        mBinding.labelText.text = "${data.price}"
        mBinding.titleText.text = data.expireText.orEmpty()
        // Click type 1: the item itself
        mBinding.root.setOnViewClick {
            // The lambdas capture the data and position from this bind call. If the callback has
            // already been collected, the tap does nothing.
            listenerRef?.get()?.invoke(data, position, 1)
        }

        // A null effect or a resource_id of 0 or less hides the button but keeps its space.
        mBinding.storeItemEffectBt.isInvisible = (data.effect?.resource_id ?: 0) <= 0
        // Click type 2: the effect button
        mBinding.storeItemEffectBt.setOnViewClick {
            listenerRef?.get()?.invoke(data, position, 2)
        }
    }
}

// The panel's views under the names the store item reads them by.
private val DetailPanelBinding.labelText get() = label
/**
 * Each getter only returns the binding's own view, so bind always works on the same view
 * instances.
 */
private val DetailPanelBinding.titleText get() = title
private val DetailPanelBinding.valueText get() = subtitle
private val DetailPanelBinding.actionText get() = actionButton
private val DetailPanelBinding.rightIcon get() = icon
private val DetailPanelBinding.arrowIcon get() = image
private val DetailPanelBinding.storeItemTagIv get() = badge
private val DetailPanelBinding.storeItemEffectBt get() = mark
