/*
 * Concrete binding for the message list layout. A static table gives seven view ids slots 1 to 7
 * of an eight-entry bindings array, with slot 0 holding the root content layout. The two-argument
 * constructor fills that array through mapBindings, and the three-argument one casts each slot to
 * the view type the parent constructor expects. mDirtyFlags records pending bindings under the
 * object's lock: executeBindings clears it, invalidateAll sets it to 1.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;

import app.messageresources.MessageViewIds;

import com.cynovo.ixradex.feature.message.base.view.EmptyView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitExposeRecyclerView;

public class MessageListBindingImpl extends MessageListBinding  {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indexes cast in the constructor; imageView is slot 2, read
        // as bindings[2] and passed as the ImageView argument.
        sViewsWithIds.put(MessageViewIds.headerLayout, 1);
        sViewsWithIds.put(MessageViewIds.imageView, 2);
        sViewsWithIds.put(MessageViewIds.titleView, 3);
        sViewsWithIds.put(MessageViewIds.refreshLayout, 4);
        sViewsWithIds.put(MessageViewIds.recyclerView, 5);
        sViewsWithIds.put(MessageViewIds.emptyView, 6);
        sViewsWithIds.put(MessageViewIds.loadingView, 7);
    }
    /**
     * Starts at -1, every bit set, so a new binding reports pending work until executeBindings
     * runs.
     */
    public long mDirtyFlags = -1;

    public MessageListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 is the bindings array length: slot 0 plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));

    }
    public MessageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (EmptyView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[1]
            , (UiKitLoadingView) bindings[7]
            , (UiKitExposeRecyclerView) bindings[5]
            , (UiKitRefreshLayout) bindings[4]
            , (TextView) bindings[3]
            );
        // Only contentLayout, slot 0, has its tag cleared here.
        this.contentLayout.setTag(null);
        setRootTag(root);
        q();
    }

    @Override
    protected void executeBindings() {
        // Every read and write of mDirtyFlags takes this lock, so hasPendingBindings sees the
        // latest value from executeBindings or invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting one bit makes hasPendingBindings true again before w() is called outside the
            // lock.
            mDirtyFlags = 0x1L;
        }
        w();
    }

}
