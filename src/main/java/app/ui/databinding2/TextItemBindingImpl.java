/*
 * Concrete binding for the text item layout. The label id fills slot 1 with a TextView, and slot 0
 * becomes the LinearLayout root. dirtyFlags is read and written under the instance lock; it starts
 * fully set and is reset to 1 by q(), which then calls w().
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import resources.ViewIds;
import F2.e_2;
import F2.g_2;

public class TextItemBindingImpl extends TextItemBinding {
    public static final g_2.i_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    public final LinearLayout rootLayout;

    static {
        // Uses the same id as the state-text item binding, but here slot 1 is cast to a plain
        // TextView.
        sViewsWithIds.put(ViewIds.label, 1);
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

    public TextItemBindingImpl(e_2 bindingComponent, View view) {
        // 2 slots: the root plus the label.
        this(bindingComponent, view, t(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public TextItemBindingImpl(e_2 bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (TextView) objArr[1]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        y(view);
        // Runs after all fields are set.
        q();
    }
}
