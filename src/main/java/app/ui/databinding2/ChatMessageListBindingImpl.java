/*
 * Concrete binding for the chat message list layout. The static table maps six view ids to slots 1
 * to 6 of the array returned by t. The constructor casts each slot into the parent's fields and
 * keeps slot 0 as the root container. A long dirty-flag field, read and written under the instance
 * lock, starts with every bit set; q() then narrows it to 1 and calls w().
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovo.ixradex.feature.message.base.view.EmptyView;
import com.obrovan.core.uikit.view.UiKitLoadingView;

import resources.ViewIds;
import F2.e_2;
import F2.g_2;

public class ChatMessageListBindingImpl extends ChatMessageListBinding {
    /**
     * No included layouts are declared, so null is handed to t.
     */
    public static final g_2.i_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ConstraintLayout container;
    /**
     * Zero means nothing is pending; o() reports true for any nonzero value.
     */
    public long dirtyFlags;

    static {
        // Slot numbers must match the indices read in the three-argument constructor. For example,
        // contentLayout fills slot 1 and becomes rootLayout, iconImage fills slot 2 and becomes
        // avatar, and so on up to loadingView in slot 6.
        sViewsWithIds.put(ViewIds.contentLayout, 1);
        sViewsWithIds.put(ViewIds.iconImage, 2);
        sViewsWithIds.put(ViewIds.titleText, 3);
        sViewsWithIds.put(ViewIds.recyclerView, 4);
        sViewsWithIds.put(ViewIds.emptyView, 5);
        sViewsWithIds.put(ViewIds.loadingView, 6);
    }

    // Clears the dirty flags.
    @Override
    public void h() {
        // h(), o() and q() all lock the same monitor, so a write here is seen by a later o() on
        // any thread.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    // Reports whether any dirty flag is set.
    @Override
    public boolean o() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when the flags were exactly zero.
        return false;
    }

    /**
     * Sets the flags to exactly 1 under the lock, discarding any other bits, then calls w() after
     * the lock is released.
     */
    @Override
    public void q() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        w();
    }

    public ChatMessageListBindingImpl(e_2 bindingComponent, View view) {
        // The count 7 covers the root in slot 0 plus the six ids mapped in sViewsWithIds.
        this(bindingComponent, view, t(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    public ChatMessageListBindingImpl(e_2 bindingComponent, View view, Object[] objArr) {
        // Each cast assumes the layout puts that view type in that slot. A mismatch throws
        // ClassCastException when the binding is built.
        super(bindingComponent, view, 0, (ImageView) objArr[2], (EmptyView) objArr[5], (UiKitLoadingView) objArr[6], (ConstraintLayout) objArr[1], (RecyclerView) objArr[4], (TextView) objArr[3]);
        // Starts with every bit set, so o() reports pending work until q() below resets the flags
        // to 1.
        this.dirtyFlags = -1;
        this.container = (ConstraintLayout) objArr[0];
        // Clears any tag carried by the root container.
        this.container.setTag(null);
        y(view);
        // q() runs last, after every final field is assigned, so the w() it calls sees a complete
        // binding.
        q();
    }
}
