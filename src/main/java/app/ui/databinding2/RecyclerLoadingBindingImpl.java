/*
 * Concrete binding for the recycler-loading layout. The static table assigns five view ids to
 * slots 1 to 5, and the constructor casts them into the parent's fields and keeps slot 0 as
 * rootLayout2. dirtyFlags, under the instance lock, marks pending work. It starts fully set and is
 * reset to 1 by q(), which then calls w().
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;

import resources.ViewIds;
import F2.e_2;
import F2.g_2;

public class RecyclerLoadingBindingImpl extends RecyclerLoadingBinding {
    public static final g_2.i_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Root view from slot 0. It is distinct from the inherited rootLayout, which comes from slot
     * 2.
     */
    public final ConstraintLayout rootLayout2;
    public long dirtyFlags;

    static {
        // The constructor casts these in step: listRecyclerView 1, listLayout 2 to rootLayout,
        // listTitleText 3, listContainer 4 to container, listLoadingView 5 to loadingView.
        sViewsWithIds.put(ViewIds.listRecyclerView, 1);
        sViewsWithIds.put(ViewIds.listLayout, 2);
        sViewsWithIds.put(ViewIds.listTitleText, 3);
        sViewsWithIds.put(ViewIds.listContainer, 4);
        sViewsWithIds.put(ViewIds.listLoadingView, 5);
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
     * Narrows the flags to exactly 1 under the lock, then calls w() unlocked.
     */
    @Override
    public void q() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        w();
    }

    public RecyclerLoadingBindingImpl(e_2 bindingComponent, View view) {
        // 6 slots: the root plus the five mapped ids.
        this(bindingComponent, view, t(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public RecyclerLoadingBindingImpl(e_2 bindingComponent, View view, Object[] objArr) {
        // Arguments follow the parent's parameter order, not slot order, so slot 5 comes first.
        // Keep these indices in step with the table.
        super(bindingComponent, view, 0, (UiKitLoadingView) objArr[5], (RecyclerView) objArr[1], (LinearLayout) objArr[4], (TextView) objArr[3], (ConstraintLayout) objArr[2]);
        // Every bit stays set until q() runs.
        this.dirtyFlags = -1;
        this.rootLayout2 = (ConstraintLayout) objArr[0];
        this.rootLayout2.setTag(null);
        y(view);
        q();
    }
}
