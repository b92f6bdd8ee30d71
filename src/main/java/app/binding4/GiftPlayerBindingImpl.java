/*
 * Concrete gift player binding built from a two-slot view array. Slot 0 is the root FrameLayout
 * kept in frameLayout, and slot 1 is the player view that viewIdMap links to gift_player_view.
 * mDirtyFlags is set by q(), cleared by h() and read by o() under synchronized(this), with no
 * nested bindings to forward to.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.obrovan.core.uikit.gift.GiftPlayerView;

public class GiftPlayerBindingImpl
        extends AbstractGiftPlayerBinding {
    public static final F2.g_2.i_2 includedLayouts;
    public static final SparseIntArray viewIdMap;
    public final FrameLayout frameLayout;
    public long mDirtyFlags;

    public GiftPlayerBindingImpl(F2.e_2 bindingComponent, View view) {
        this(bindingComponent, view, F2.g_2.t(bindingComponent, view, 2, includedLayouts, viewIdMap));
    }

    public GiftPlayerBindingImpl(F2.e_2 bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, and no x() call follows, unlike the message bindings.
        super(bindingComponent, root, 0, (GiftPlayerView)bindings[1]);
        this.mDirtyFlags = -1L;
        this.frameLayout = (FrameLayout)bindings[0];
        this.frameLayout.setTag(null);
        this.y(root);
        this.q();
    }

    @Override
    public void h() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean o() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
        }
        if (dirtyFlags != 0L) {
            return true;
        }
        return false;
    }

    @Override
    public void q() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.w();
    }

    static {
        // There are no included layouts, so the table is null rather than empty.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        GiftPlayerBindingImpl.viewIdMap.put(res.IdRes.gift_player_view, 1);
    }
}
