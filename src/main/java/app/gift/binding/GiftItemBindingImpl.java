/*
 * Completes GiftItemBinding by mapping the inflated gift item views into its fields through a slot
 * table. The static block maps eight view IDs to slots 1 to 8; mapBindings fills an array of nine,
 * and slot 0 holds the root. The constructor casts each slot to its field type. Because no
 * variables are bound, the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings updates no views.
 */
package app.gift.binding;

import app.settings.GiftIds;

import databinding.ViewDataBinding;
import databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateRelativeLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public class GiftItemBindingImpl extends GiftItemBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    public GiftItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 9 is the slot count: slot 0 for the root plus the eight entries in viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewsWithIds));
    }

    public GiftItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slots follow viewsWithIds, not parameter order: itemImageRight is slot 2 and becomes
        // imageRight, and titleText is slot 5 and becomes countText.
        super(bindingComponent, view, 0, (UikitAvatarView) objects[1], (ImageView) objects[3], (ImageView) objects[6],
                (ImageView) objects[2], (StateRelativeLayout) objects[4], (ConstraintLayout) objects[0],
                (UiKitSVGAImageView) objects[8], (StateTextView) objects[7], (TextView) objects[5]);
        // -1 marks every flag bit dirty until invalidateAll runs below.
        this.dirtyFlags = -1L;
        // The root slot's tag is cleared once it has been mapped into rootLayout.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, executing the bindings amounts to clearing the flags, after
            // which hasPendingBindings reports false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock, but requestRebind is called outside it.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Each put pairs a view ID with its slot index in the array that mapBindings returns;
        // changing a number changes which constructor argument receives that view.
        viewsWithIds.put(GiftIds.itemAvatar, 1);
        viewsWithIds.put(GiftIds.itemImageRight, 2);
        viewsWithIds.put(GiftIds.imageLeft, 3);
        viewsWithIds.put(GiftIds.stateContainer, 4);
        viewsWithIds.put(GiftIds.titleText, 5);
        viewsWithIds.put(GiftIds.imageCenter, 6);
        viewsWithIds.put(GiftIds.nameText, 7);
        viewsWithIds.put(GiftIds.svgaImage, 8);
    }
}
