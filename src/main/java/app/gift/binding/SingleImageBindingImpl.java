/*
 * Completes SingleImageBinding by mapping the inflated views into fields through a three-slot
 * table. Slot 0 holds the root, kept in containerLayout, while the static block assigns slot 1 to
 * the image container and slot 2 to the image. No variables are bound, so the dirty-flag methods
 * only record whether a rebind is pending.
 */
package app.gift.binding;

import app.settings.GiftIds;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class SingleImageBindingImpl extends SingleImageBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    @NonNull
    public final ConstraintLayout containerLayout;
    public long dirtyFlags;

    public SingleImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Three slots: the root in slot 0 plus the two IDs registered in viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewsWithIds));
    }

    public SingleImageBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slot 2 (GiftIds.image) becomes image and slot 1 (GiftIds.imageContainer) becomes
        // container, matching the table built in the static block.
        super(bindingComponent, view, 0, (ImageView)objArr[2], (ConstraintLayout)objArr[1]);
        dirtyFlags = -1;
        // The root slot is kept in this field, separate from the inherited container, and its tag
        // is cleared after mapping.
        containerLayout = (ConstraintLayout)objArr[0];
        containerLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Slot numbers must agree with the casts in the three-argument constructor; swapping them
        // would hand the ImageView to the ConstraintLayout cast.
        viewsWithIds.put(GiftIds.imageContainer, 1);
        viewsWithIds.put(GiftIds.image, 2);
    }
}
