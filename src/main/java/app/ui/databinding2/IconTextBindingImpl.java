/*
 * Concrete binding for the icon-text layout. sViewsWithIds maps three view ids to slots 1 to 3,
 * and the constructor casts those slots into the parent's fields and keeps slot 0 as a
 * LinearLayout root. dirtyFlags, guarded by the instance lock, starts fully set and is reset to 1
 * by q().
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import resources.ViewIds;
import F2.e_2;
import F2.g_2;

public class IconTextBindingImpl extends IconTextBinding {
    public static final g_2.i_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    static {
        // iconLabel fills slot 1 and becomes label. leftIcon and rightIcon fill slots 2 and 3,
        // matching the casts in the constructor.
        sViewsWithIds.put(ViewIds.iconLabel, 1);
        sViewsWithIds.put(ViewIds.leftIcon, 2);
        sViewsWithIds.put(ViewIds.rightIcon, 3);
    }

    // Clears the dirty flags.
    @Override
    public void h() {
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
        return false;
    }

    /**
     * Overwrites the flags with 1 under the lock, then calls w() outside it.
     */
    @Override
    public void q() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        w();
    }

    public IconTextBindingImpl(e_2 bindingComponent, View view) {
        // 4 slots: the root at index 0 plus the three mapped ids.
        this(bindingComponent, view, t(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public IconTextBindingImpl(e_2 bindingComponent, View view, Object[] objArr) {
        // Slot 2 goes to leftIcon and slot 3 to rightIcon. Both are ImageView, so swapping the
        // indices would swap the icons without any error.
        super(bindingComponent, view, 0, (ImageView) objArr[2], (ImageView) objArr[3], (TextView) objArr[1]);
        // -1 sets every bit, so o() stays true until q() runs.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        y(view);
        q();
    }
}
